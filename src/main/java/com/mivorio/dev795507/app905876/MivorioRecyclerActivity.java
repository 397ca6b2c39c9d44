package com.mivorio.dev795507.app905876;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The dashboard body: a list of the screens in getActivityClasses(), each under its manifest
 * label. A tap opens that screen as an internal link.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MivorioActivity.onCreate calls setContentLayout, so the recycler view can only be found
        // after this call.
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    /**
     * The screen's label from the manifest, or its class name when the manifest lacks it.
     */
    private CharSequence screenLabel(String name) {
        try {
            PackageManager pm = getPackageManager();
            // Resolves <package>.<name> as an activity of this package. For example,
            // "Gallery189044" resolves to that activity, and the dashboard test reads its label as
            // "Photo Gallery".
            return pm.getActivityInfo(new ComponentName(getPackageName(), getPackageName() + "." + name), 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // A name that has no manifest entry still gets a row, labelled with the raw name.
            return name;
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] screens;

        ScreenAdapter(String[] screens) {
            this.screens = screens;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An anonymous subclass is used because ViewHolder is abstract and this row needs no
            // extra fields.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String name = screens[position];
            ((TextView) holder.itemView).setText(screenLabel(name));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on every bind, so a recycled row opens the screen
                    // it now shows.
                    FlagChecker.openInternalLink(MivorioRecyclerActivity.this, Uri.parse("mivorio://" + name));
                }
            });
        }

        @Override
        public int getItemCount() {
            return screens.length;
        }
    }
}
