/*
 * Binds a list of CTimerData records to rows inflated from fragment_item. Each row shows its
 * 1-based position, the play time as minutes:seconds, and the record's timestamp as a locale date
 * followed by 24-hour time. The adapter keeps the list reference it is given, so row count and
 * order always follow that list.
 */
package torsten.ostenonogrammfree;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link CTimerData} entries.
 */
class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Stored as passed without copying, so changes the caller makes to this list change what the
     * adapter reports.
     */
    private final ArrayList<CTimerData> mValues;

    MyItemRecyclerViewAdapter(ArrayList<CTimerData> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        long ms_in_sec = 1000;

        long t = mValues.get(position)._cPlayTimeMs;
        // Adds one so the first row reads "1".
        holder.mItem.setText(String.valueOf(position +1));

        // Example: t = 125400 ms gives 125 s, so minutes 2 and seconds 5, shown as "02:05".
        // Minutes are not capped, so 3725000 ms shows "62:05".
        long minutes = (t / ms_in_sec) / 60;
        long seconds = (t / ms_in_sec) % 60;

        holder.mContentView.setText(String.format(Locale.getDefault(),"%02d:%02d",minutes, seconds));

        SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String sTime = HOUR_FORMAT.format(new Date(mValues.get(position)._cTimeStamp));

        // Default-style date in the default locale, joined with the HH:mm time below.
        DateFormat DATE_FORMAT = DateFormat.getDateInstance();
        String sDate = DATE_FORMAT.format(new Date(mValues.get(position)._cTimeStamp));

        holder.mIdView.setText(sDate + " " + sTime);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        final TextView mItem;
        final TextView mIdView;
        final TextView mContentView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mItem = view.findViewById(R.id.count);
            mIdView = view.findViewById(R.id.id);
            mContentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
