package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

public interface TextEditor
{

 int getLength();

 String processInput(InputControl debug, String next_text, int pos, int old_len,
     TextEditor lastEditor);

 String processInputFull(InputControl debug, String next_text, int pos, int old_len,
     boolean full, boolean direct_input, TextEditor lastEditor);

 void setText(String newText);

 void clear();

 boolean isEditable();

 int getSelectionEnd();

}
