// Stand-in for material-dialogs' DialogAction (the library's builder is obfuscated in the callers): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
