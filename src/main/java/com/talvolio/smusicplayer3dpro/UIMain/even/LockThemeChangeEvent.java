/*
 * Empty class with no fields; only its type can carry meaning.
 */
package com.talvolio.smusicplayer3dpro.UIMain.even;

public class LockThemeChangeEvent {
}
