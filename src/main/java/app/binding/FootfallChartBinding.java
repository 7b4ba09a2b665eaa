/*
 * Binds the footfall_chart layout. inflate creates it and bind finds a BarChart, three Spinner
 * filters, a card, two text views and an image by id, in the order the fields are declared. The
 * result is an immutable holder, and nothing here sets chart data, spinner adapters or text. If a
 * view is not found, bind throws a NullPointerException naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chainelsbv.ixretec.heusden.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;

public final class FootfallChartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The charting library's BarChart, found like any other view. Its data and styling are left to
     * the caller.
     */
    @NonNull
    public final BarChart chart;

    /**
     * The three spinners come back with no adapter or listener attached by this class, so the
     * caller has to wire selection handling.
     */
    @NonNull
    public final Spinner filterDateRange;

    @NonNull
    public final Spinner filterInterval;

    @NonNull
    public final Spinner filterZone;

    @NonNull
    public final MaterialCardView graphCard;

    @NonNull
    public final TextView lastSync;

    @NonNull
    public final TextView providedBy;

    @NonNull
    public final ImageView providerLogo;

    private FootfallChartBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
            @NonNull Spinner filterDateRange, @NonNull Spinner filterInterval,
            @NonNull Spinner filterZone, @NonNull MaterialCardView graphCard,
            @NonNull TextView lastSync, @NonNull TextView providedBy,
            @NonNull ImageView providerLogo) {
        this.rootView = rootView;
        this.chart = chart;
        this.filterDateRange = filterDateRange;
        this.filterInterval = filterInterval;
        this.filterZone = filterZone;
        this.graphCard = graphCard;
        this.lastSync = lastSync;
        this.providedBy = providedBy;
        this.providerLogo = providerLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FootfallChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached with parent only supplying layout parameters. With
        // attachToParent true it is added by addView, so parent must be non-null.
        View root = inflater.inflate(R.layout.footfall_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FootfallChartBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each step sets id before its lookup, so the first null leaves id on that view and skips
        // every later lookup. For example, if filter_interval is absent, the chart and date-range
        // spinner are found and the message names filter_interval.
        missingId: {
            id = R.id.chart;
            BarChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.filter_date_range;
            Spinner filterDateRange = ViewBindings.findChildViewById(rootView, id);
            if (filterDateRange == null) {
                break missingId;
            }

            id = R.id.filter_interval;
            Spinner filterInterval = ViewBindings.findChildViewById(rootView, id);
            if (filterInterval == null) {
                break missingId;
            }

            id = R.id.filter_zone;
            Spinner filterZone = ViewBindings.findChildViewById(rootView, id);
            if (filterZone == null) {
                break missingId;
            }

            // The card is looked up under the root by its own id, and bind does not check which
            // views it contains.
            id = R.id.graph_card;
            MaterialCardView graphCard = ViewBindings.findChildViewById(rootView, id);
            if (graphCard == null) {
                break missingId;
            }

            id = R.id.last_sync;
            TextView lastSync = ViewBindings.findChildViewById(rootView, id);
            if (lastSync == null) {
                break missingId;
            }

            id = R.id.provided_by;
            TextView providedBy = ViewBindings.findChildViewById(rootView, id);
            if (providedBy == null) {
                break missingId;
            }

            id = R.id.provider_logo;
            ImageView providerLogo = ViewBindings.findChildViewById(rootView, id);
            if (providerLogo == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FootfallChartBinding((ConstraintLayout) rootView, chart, filterDateRange,
                    filterInterval, filterZone, graphCard, lastSync, providedBy, providerLogo);
        }
        // Reached only by a break. The id's resource name becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
