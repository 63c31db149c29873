// Stand-in for hotchemi.android.myrate (a renamed Android-Rate), called members only.
package hotchemi.android.myrate;

public interface OnClickButtonListener {
    void onClickButton(int which);
}
