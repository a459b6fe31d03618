/*
 * Formatter step owned by a MaskFilter that returns the token converted with String.toLowerCase,
 * and returns a null token unchanged.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

class LowerCaseFilter implements Formatter {
    final MaskFilter owner;

    LowerCaseFilter(final MaskFilter filter) {
        super();
        owner = filter;
    }

    @Override
    public String format(final String token, final int start, final InputControl component) {
        return token != null ? token.toLowerCase() : token;
    }
}
