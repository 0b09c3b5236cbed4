/*
 * Base for a screen that shows one map image at a time from app assets in a zoomable view.
 * Subclasses supply parallel arrays of drawer view ids, asset names and title strings. onCreate
 * registers them in order into mapNames and mapList, builds the page spinner, then restores the
 * saved map. Drawer clicks, spinner picks and page up or down all go through switchMap, which
 * saves the id, loads the image and brings spinner and highlight in line.
 */
package app.dsg.mapcommonlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dsg.subscaleview.IPager;
import app.dsg.subscaleview.ImageSource;
import app.dsg.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public abstract class MainActivityBase extends MainActivityBaseShare {

    /**
     * Returns null until onCreate fills titleStrings, so setupPages must run after that loop.
     */
    protected String[] getContents() {
        return titleStrings;
    }

    protected LinearLayout barContainer;

    /**
     * Maps menu view id to asset name; insertion order gives the index shared by spinner rows,
     * paging and mapList.
     */
    protected IndexedLinkedHashMap<Integer, String> mapNames = new IndexedLinkedHashMap<>();
    protected SubsamplingScaleImageView imageView;
    /**
     * A view id, not an index; it stays 0 until setupImageView reads the saved value.
     */
    protected int currentMap;
    protected abstract String getCurrentMapKey();

    protected String[] titleStrings = null;
    protected RelativeLayout viewContainer;
    private SpinnerNoActions spinnerPages;


    protected abstract int[] getMapMenuIds();

    protected abstract int[] getMapTitleIds();

    protected abstract String[] getMapStrings();

    protected abstract int getDefaultMap();

    protected abstract int getMapListLayoutId();
    protected ArrayList<View> mapList = new ArrayList<View>();

    /**
     * Switches only for registered map ids, but closes the drawer on any click.
     */
    protected View.OnClickListener onClickListenerMap = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for (int i = 0; i < getMapMenuIds().length; i++) {
                if (id == getMapMenuIds()[i]) {
                    switchMap(id);
                    break;
                }
            }
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = inflater.inflate(R.layout.activity_main_static, null);
        setContentView(contentView);

        barContainer = contentView.findViewById(R.id.barContainer);
        LinearLayout containerCategory = findViewById(R.id.containerCategory);
        LinearLayout mapButtonsContainer = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getMapListLayoutId(), null);

        if (mapButtonsContainer.getParent() != null) {
            containerCategory.removeView(mapButtonsContainer);
        }

        if (containerCategory != null) {
            containerCategory.addView(mapButtonsContainer);
        }

        // Every map id, asset and title is registered before setupPages and setupImageView,
        // because both look up indexes in mapNames and mapList.
        mapList.clear();

        //维护mas键值对，键为id，值为名称。
        for (int i = 0; i < getMapMenuIds().length; i++) {
            // getMapStrings must be at least as long as the ids, and each id must be a view in the
            // list layout.
            mapNames.put(getMapMenuIds()[i], getMapStrings()[i]);
            View view = mapButtonsContainer.findViewById(getMapMenuIds()[i]);
            mapList.add(view);
            view.setOnClickListener(onClickListenerMap);
        }
        titleStrings = new String[getMapTitleIds().length];
        for (int i = 0; i < getMapTitleIds().length; ++i) {
            titleStrings[i] = getString(getMapTitleIds()[i]);
        }
        viewContainer = findViewById(R.id.viewContainer);
        toolbar = findViewById(R.id.toolbar);
        View drawerButton = findViewById(R.id.drawer_button);
        if (drawerButton != null) {
            drawerButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityBase.this.openDrawerFromActivity();
                }
            });
        }
        setupPages();
        drawerLayout = findViewById(R.id.drawer_layout);
        setupLeftView();
        // Last step, since it uses the spinner and mapList filled above.
        setupImageView();
    }

    private void setupLeftView() {
        leftView = findViewById(R.id.left_view);
        setupCommon();
    }

    private void setupImageView() {
        imageView = findViewById(R.id.imageView);
        imageView.setPage(new IPager() {
            @Override
            public void pageUp(){
                // Wraps around: with 29 maps, index 0 minus 1 gives -1, which becomes 28.
                int current=mapNames.getIndexOf(currentMap)-1;
                if (current<0)
                    current=  mapNames.size()-1;
                Log.d("Jet",current+" = cur");
                MainActivityBase.this.switchMap(mapNames.getKeyAtIndex(current));

            }

            @Override
            public void pageDown() {
                // Wraps the other way: index 28 plus 1 gives 29, past 28, so it becomes 0.
                int current=mapNames.getIndexOf(currentMap)+1;
                if (current>mapNames.size()-1)
                    current=0;
                MainActivityBase.this.switchMap(mapNames.getKeyAtIndex(current));
            }
        });
        // getDefaultMap is passed as the value to use when nothing is saved under the key.
        currentMap = ShareTools.readInt(this, getCurrentMapKey(), getDefaultMap());
        setCurrentMap();
        int selIndex = mapNames.getIndexOf(currentMap);
        // If the id is still unregistered, spinner and highlight fall back to row 0 and currentMap
        // to the default.
        if (selIndex < 0) {
            selIndex = 0;
            currentMap = getDefaultMap();
        }
        // setupPages ran before currentMap was read, so the spinner is brought to it here.
        spinnerPages.setSelectionNoAction(selIndex);
        highlightItem(selIndex);
    }

    private void setupPages() {
        spinnerPages = findViewById(R.id.pages_spinner);

        PageArrayAdapter adapterPages= new PageArrayAdapter(spinnerPages,this, R.layout.spinner_item_init, this.getContents());
        adapterPages.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPages.setAdapter(adapterPages);
        spinnerPages.setSelectionNoAction(mapNames.getIndexOf(currentMap));

        spinnerPages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Skips the switch when the row already shows the current map, so a repeat
                // selection doesn't reload it.
                if (position != mapNames.getIndexOf(currentMap)) {
                    switchMap(mapNames.getKeyAtIndex(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Leaves only the row at index grey; an index of -1 clears every row.
     */
    private void highlightItem(int index) {
        for (int i = 0; i < mapList.size(); i++) {
            if (i != index) {
                mapList.get(i).setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                mapList.get(index).setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }

    protected void switchMap(int id) {
        currentMap = id;
        // Saved before loading, so a restart reopens this map.
        ShareTools.writeInt(this, getCurrentMapKey(), currentMap);
        setCurrentMap();
        int selIndex = mapNames.getIndexOf(currentMap);
        // The spinner only moves when the change came from the drawer or paging, not from the
        // spinner itself.
        if (selIndex != spinnerPages.getSelectedItemPosition()) {
            spinnerPages.setSelectionNoAction(selIndex);
        }
        highlightItem(selIndex);
        recordEvent("pageChange", mapNames.get(currentMap));
    }


    /**
     * Loads the asset for currentMap, replacing unknown ids with the default, then rechecks ads
     * after every image change.
     */
    private void setCurrentMap() {
        String mapName= mapNames.get(currentMap);
        if (mapName==null)
        {
            // Falls back to the default map for unknown ids. The default must be registered in
            // mapNames, or mapName stays null.
            currentMap=getDefaultMap();
            mapName=mapNames.get(currentMap);
        }
        imageView.setImage(ImageSource.asset(mapName));

        checkAdsShow();
    }

}
