package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chainelsbv.ixretec.heusden.R;

/**
 * Handles for summary_line, a lone TextView that says where the message being written goes.
 * That view is both the root and summaryText. Only bind() is offered: the layout is included.
 */
public final class SummaryLineBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView summaryText;

    private SummaryLineBinding(@NonNull TextView rootView, @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.summaryText = summaryText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryLineBinding bind(@NonNull View rootView) {
        return new SummaryLineBinding((TextView) rootView, (TextView) rootView);
    }
}
