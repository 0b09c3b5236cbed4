/*
 * Lays out an array of strings as a grid of text buttons in a RecyclerView, COLUMN_NUM buttons per
 * row. Each row holder builds COLUMN_NUM equal-width TextViews once; binding fills them with that
 * row's slice of the array and hides the unused ones in a final partial row. A tap on any button
 * records the row's adapter position, rebinds all rows and passes the tapped view and row position
 * to the listener set with setClickListener.
 */
package dsg.app.baidumapapplib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BearbyButtonsRecyclerViewAdapter extends RecyclerView.Adapter<BearbyButtonsRecyclerViewAdapter.NodeViewHolder> {

    private String[] strings;
    private LayoutInflater layoutInflater;
    private Activity activity;
    public static int COLUMN_NUM = 5;
    private int selectedPos = 0;

    // data is passed into the constructor
    public BearbyButtonsRecyclerViewAdapter(Context context, String [] strings) {
        this.strings = strings;
        this.layoutInflater = LayoutInflater.from(context);
        // The context must be an Activity or this cast throws; it is used for the screen density
        // in each holder.
        this.activity = (Activity) context;
    }

    // inflates the row layout from xml when needed
    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.button_layout, parent, false);
        return new NodeViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        // Strings are laid out row by row: with 12 strings, row 2 shows items 10 and 11 and hides
        // three buttons. Recycled holders need visibility set both ways.
        int index = position*COLUMN_NUM;
        for(int i = 0; i < COLUMN_NUM; i++) {

            if (index < strings.length) {
                TextView textView = holder.buttons.get(i);
                textView.setText(strings[index]);
                textView.setVisibility(View.VISIBLE);
                index++;
            } else {
                TextView textView = holder.buttons.get(i);
                textView.setVisibility(View.GONE); //hide buttons
            }
        }
    }

    // total number of rows, a last partial row included
    @Override
    public int getItemCount() {
        // Rounds up: 12 strings give (12 + 4) / 5 = 3 rows, and an empty array gives 0.
        return (strings.length + COLUMN_NUM - 1)/COLUMN_NUM;
    }

    public class NodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ArrayList<TextView> buttons = new ArrayList<>();

        public NodeViewHolder(View itemView) {
            super(itemView);

            LinearLayout linearLayout = (LinearLayout) itemView;
            // Zero width with weight 1 splits the row equally among the buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight= 1.0f;
            final float scale = activity.getResources().getDisplayMetrics().density;
            // Turns 2 dp into pixels; at density 3 this is 6 px.
            int pixels = (int) (scale * 2.0f);
            layoutParams.setMargins(pixels, pixels, pixels, pixels);
            // Clears whatever button_layout held, so the row contains only the buttons added here.
            linearLayout.removeAllViews();
            buttons.clear();
            // onBindViewHolder reads COLUMN_NUM entries from this list, so COLUMN_NUM must not
            // change after holders are built.
            for(int i = 0; i < COLUMN_NUM; i++){
                TextView textView = (TextView) layoutInflater.inflate(R.layout.button, null);
                linearLayout.addView(textView);
                buttons.add(textView);
                textView.setLayoutParams(layoutParams);
                textView.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View view) { // reports the clicked row's position
            // This is the row position, not the button within the row; it can be
            // RecyclerView.NO_POSITION while a layout is pending.
            selectedPos = getAdapterPosition();
            // Rebinds every row, since the selection may have moved between rows.
            notifyDataSetChanged();
            if (mClickListener != null) mClickListener.onItemClick(view, selectedPos);
        }
    }

    // uses the position as the item id
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    // allows clicks events to be caught
    private ItemClickListener mClickListener;
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }



}
