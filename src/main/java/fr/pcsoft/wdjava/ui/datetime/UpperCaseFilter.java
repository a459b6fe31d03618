/*
 * Formatter step owned by a MaskFilter that passes the token through StringUtils.normalize and
 * then String.toUpperCase; a null token is returned as is, without either call.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class UpperCaseFilter implements Formatter {
    final MaskFilter owner;

    UpperCaseFilter(final MaskFilter filter) {
        super();
        owner = filter;
    }

    @Override
    public String format(final String token, final int start, final InputControl component) {
        return token != null ? StringUtils.normalize(token).toUpperCase() : token;
    }
}
