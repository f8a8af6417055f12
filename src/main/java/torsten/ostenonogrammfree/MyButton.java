/*
 * Button that carries a ButtonData in DataContext and applies a text style through the
 * setTextAppearance overload the running API level provides, using the context-taking one below
 * 23.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;

public class MyButton extends AppCompatButton {
    ButtonData	DataContext;
    public MyButton(Context context) {
        super(context);
    }
    public void setMyTextAppearance(Context context,int resid) {
        if (Build.VERSION.SDK_INT < 23)
            super.setTextAppearance(context,resid);
        else
            super.setTextAppearance(resid);
    }
}
