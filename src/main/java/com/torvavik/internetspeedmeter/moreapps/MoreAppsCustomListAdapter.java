/*
 * RecyclerView adapter that shows AppItemModel rows with icon, name, install count and rating, and
 * opens an app's url when its row is tapped. It keeps the list passed to the constructor by
 * reference, so a caller that changes that list must call notifyDataChanged to redraw, as
 * MoreAppsSubFragments does. Every row uses the same layout and CategoryViewHolder, which is why
 * onBindViewHolder casts without checking the view type.
 */
package com.torvavik.internetspeedmeter.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvavik.internetspeedmeter.R;
import com.torvavik.internetspeedmeter.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsCustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private String TAG = MoreAppsCustomListAdapter.class.getSimpleName();

    /**
     * The constructor replaces this with its argument, and getItemCount and onBindViewHolder read
     * that list.
     */
    private List<AppItemModel> arrayList = new ArrayList<>();

    private Activity act;
    private String issaved;
    private Fragment fragment;


    public MoreAppsCustomListAdapter(String issaved, Activity activity, Fragment fragment, List<AppItemModel> arrayList) {
        this.act = activity;
        this.issaved = issaved;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent here.
        LayoutInflater layoutInflater = LayoutInflater.from(act);
        View view = layoutInflater.inflate(R.layout.moreapps_view_row, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)

    {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.bindData(arrayList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_row_app_name, tv_row_installs;
        ImageView iv_row_moreapps_icon;
        RatingBar rb_row_moreapps_ratings;
        View view_data;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            tv_row_app_name = itemView.findViewById(R.id.tv_row_app_name);
            tv_row_installs = itemView.findViewById(R.id.tv_row_installs);
            rb_row_moreapps_ratings = itemView.findViewById(R.id.rb_row_moreapps_ratings);
            iv_row_moreapps_icon = itemView.findViewById(R.id.iv_row_moreapps_icon);
            view_data = itemView;
        }

        /**
         * Each call clears the old listener, then sets the icon, texts and rating, and only then
         * attaches the tap handler. All of this sits in one try block that logs and stops at the
         * first exception.
         */
        void bindData(final AppItemModel appItemModel, int position) {
            // A recycled row must not keep the previous item's tap.
            view_data.setOnClickListener(null);
            try {

                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_android_black_24dp);
                options.error(R.drawable.ic_android_black_24dp);
                options.fitCenter();

                // Glide decodes the icon to half of CommonFunctions.getWidth by that width divided
                // by 2.5. For a width of 1080 that gives 540 by 432 px, with the int cast
                // truncating any fraction.
                int halfWidth = CommonFunctions.getWidth(act) / 2;
                int width = CommonFunctions.getWidth(act);
                int aspectHeight = (int) (width / 2.5);
                options.override(halfWidth, aspectHeight);

                // The model's icon path is appended to a fixed base address, and the placeholder
                // Android icon is shown while it loads or if it fails.
                Glide.with(act)
                        .setDefaultRequestOptions(options)
                        .load("http://apps.example/" + appItemModel.getIconThumb())
                        .apply(options)
                        .into(iv_row_moreapps_icon);

                tv_row_app_name.setText("" + appItemModel.getTitle());
                tv_row_installs.setText(appItemModel.getDownloads() + "+ Installs");
                // A null or non-numeric rating throws here, so the row keeps its name and installs
                // text but never gets the tap listener below.
                rb_row_moreapps_ratings.setRating(Float.parseFloat(appItemModel.getRatings()));

                view_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Opens the url with ACTION_VIEW, which needs an installed app that
                            // can handle the link; without one the tap does nothing.
                            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appItemModel.getUrl())));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                });

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This public wrapper around notifyDataSetChanged is for callers that refill the shared list.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
