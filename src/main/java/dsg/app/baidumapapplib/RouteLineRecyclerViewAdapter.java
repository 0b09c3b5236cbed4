/*
 * Shows a list of Baidu route search results as selectable rows, one per route, each rendered as
 * multi-line text whose fields depend on the route type given at construction. Binding reads the
 * route at the row's position and writes one text into the row's name view. The selected row gets
 * an orange background and all others a light blue one. Tapping a row's name records its position
 * as the selection, rebinds every row so the highlight moves, and then forwards the click to the
 * registered listener.
 */
package dsg.app.baidumapapplib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.List;

public class RouteLineRecyclerViewAdapter extends RecyclerView.Adapter<RouteLineRecyclerViewAdapter.NodeViewHolder> {
    private LayoutInflater layoutInflater;
    private ItemClickListener mClickListener;
    private List<? extends RouteLine> routeLines;

    /**
     * Chooses the text format in onBindViewHolder; it must match the concrete class of the list
     * elements, because the driving and mass-transit cases cast each route to that subclass.
     */
    private Type mtype;

    public enum Type {
        MASS_TRANSIT_ROUTE, TRANSIT_ROUTE, DRIVING_ROUTE, WALKING_ROUTE, BIKING_ROUTE
    }
    /**
     * Starts at 0, so the first route is highlighted before any tap.
     */
    private int selectedPos = 0;
    private Activity activity;
    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public RouteLineRecyclerViewAdapter(Context context, List<? extends RouteLine> routeLines, Type type) {
        this.routeLines = routeLines;

        this.layoutInflater = LayoutInflater.from(context);
        mtype = type;
        this.activity = (Activity) context;


    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_transit_item_route_plan, parent, false);
        return new NodeViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @SuppressWarnings({"deprecation", "NewApi"})
    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        // Both branches set a background because a recycled holder keeps the color of the row it
        // showed before.
        if(selectedPos == position){
            // Here I am just highlighting the background
            holder.route_item_layout.setBackgroundResource(R.color.colorOrangeLight);
        }else{
            holder.route_item_layout.setBackgroundResource(R.color.colorBlueLight88);
        }
        StringBuilder sb = new StringBuilder();
        switch (mtype) {

            // Transit, walking and biking share one format built only from RouteLine methods, so
            // no cast is needed for them.
            case TRANSIT_ROUTE:
            case WALKING_ROUTE:
            case BIKING_ROUTE:

                sb.append("路线"+(1+position));
                sb.append("\n");
                final int duration = routeLines.get(position).getDuration();
                // Treats the duration as seconds: 3725 gives hour 1 and (3725 % 3600) / 60 = 2
                // minutes, while 1500 gives hour 0 and the minutes-only form with 25.
                final int hour = duration/(60*60);

                if(hour==0) {
                    sb.append("大约需要："+ duration/60+"分钟");
                    sb.append("\n");
                }else{
                    sb.append("大约需要："+ hour +"小时"+ (duration%(60*60))/60+"分钟");
                    sb.append("\n");
                }
                sb.append("距离大约是："+(routeLines.get(position).getDistance())+"米");
                holder.name.setText(sb.toString());

                break;
            case DRIVING_ROUTE:

                // Throws ClassCastException if the adapter was built with DRIVING_ROUTE but the
                // list holds other route classes.
                DrivingRouteLine drivingLine = (DrivingRouteLine)routeLines.get(position);
                sb.append("路线"+(1+position)).append("\n").append("红绿灯数："+drivingLine.getLightNum()).append("\n")
                        .append("拥堵距离为："+drivingLine.getCongestionDistance()+"米");
                holder.name.setText(sb.toString());

                break;
            case MASS_TRANSIT_ROUTE:

                MassTransitRouteLine massTransitLine = (MassTransitRouteLine)routeLines.get(position);
                sb.append("线路"+(1+position)).append("\n").append("预计达到时间："+ massTransitLine.getArriveTime()).append("\n")
                        .append("总票价：" + massTransitLine.getPrice()+"元").append("");
                holder.name.setText(sb.toString());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return routeLines.size();
    }

    public class NodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private View route_item_layout;
        public NodeViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.transitName_RoutePlan);
            route_item_layout=itemView.findViewById(R.id.route_item_layout);
            // Only the name view listens for clicks, so taps elsewhere in the row do nothing.
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            selectedPos = getAdapterPosition();
            // Rebinding every row is what clears the orange background from the previously
            // selected row; the listener is called only after that, with the new position.
            notifyDataSetChanged();
            if (mClickListener != null) mClickListener.onItemClick(view, selectedPos);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
