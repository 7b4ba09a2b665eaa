// Stand-in for android.support.v7.widget.AppCompatAutoCompleteTextView of the old support library
// (com.android.support:appcompat-v7, which the registry does not serve), the superclass of
// com.tokenautocomplete.TokenCompleteTextView (tokenautocomplete 3.0.2); it is AndroidX's widget.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    public AppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
