/*
 * Contract for an editor that processes text typed into an InputControl and returns the text to
 * show. It also exposes the selection bounds and takes the previously used editor.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

public interface TextEditor
{

 int getSelectionStart();

 String processInput(InputControl control, String text, int position, int oldLength,
     TextEditor lastEditor);

 String processInputFull(InputControl control, String text, int position, int oldLength,
     boolean full, boolean directInput, TextEditor lastEditor);

 void setText(String newText);

 void clear();

 boolean isEditable();

 int getSelectionEnd();

}
