/*
 * Fills a RecyclerView with one row per index of two parallel lists, a display name and a drawable
 * resource id, and turns a tap on a row into an offer to open a store page. A tap matches the
 * row's name against fixed labels and passes the matching link to appNavigationlink. That method
 * either shows a not-connected toast or the confirmation dialog built by setAppsAlertDialog, and
 * only the dialog's proceed button starts an external view of the link.
 */
package com.mivonia.professional.ui.otherlanuguages.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;

import java.util.ArrayList;

public class OtherLanguagesAdapter extends RecyclerView.Adapter<OtherLanguagesAdapter.ItemViewHolder> {

    /**
     * Display names, one per row; a row reacts to taps only if its name equals one of the case
     * labels in onBindViewHolder exactly.
     */
    private ArrayList<String> myAppsNameList;
    /**
     * Drawable resource ids, parallel to the names by index; this list's size alone sets the row
     * count.
     */
    private ArrayList<Integer> myAppsImagesList;
    /**
     * Kept as an Activity rather than a plain Context because the constructor reads its
     * Application, and the dialog, the toast and startActivity all run from it.
     */
    public Activity mContext;
    private ProfessionalApplication appsApplication;

    public OtherLanguagesAdapter(Activity context, ArrayList<String> mExamples, ArrayList<Integer> myAppsImagesList) {
        this.mContext = context;
        this.myAppsImagesList = myAppsImagesList;
        this.myAppsNameList = mExamples;
        // The cast requires the running application object to be a ProfessionalApplication;
        // otherwise construction fails with a ClassCastException.
        appsApplication = (ProfessionalApplication) mContext.getApplication();
    }


    @NonNull
    @Override
    public OtherLanguagesAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appsname_layout, parent, false);
        return new OtherLanguagesAdapter.ItemViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull OtherLanguagesAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any exception while binding, for example an IndexOutOfBoundsException when the name list
        // is shorter than the image list, is printed and the remaining steps for that row are
        // skipped.
        try {
            // Stores the bind-time position on the row container as its tag.
            holder.header_linear.setTag(position);

            holder.myAppsName.setText(myAppsNameList.get(position));
            holder.myAppsImages.setImageResource(myAppsImagesList.get(position));

            // The listener captures the bind-time position and reads the name again on every tap,
            // so the name at that index must not change unless the row is rebound. In this adapter
            // the three content descriptions are set only inside the cases below, so a row has
            // none until its first matched tap.
            holder.header_linear.setOnClickListener(view -> {
                // String switch compares with equals, so only an exact match counts; a name with
                // no matching label leaves the tap without any effect.
                switch (myAppsNameList.get(position)){
                    case "MSDマニュアルプロフェッショナル版":
                        // Navigation is requested first; appNavigationlink only shows a toast or a
                        // dialog and returns at once, so the descriptions below are applied while
                        // that is on screen.
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalJapanese&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_japanese_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_japanese_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_japanese_pv_name));
                        break;

                    case "Le Manuel MSD Professionnel":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalFrench&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_french_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_french_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_french_pv_name));
                        break;

                    case "默沙东诊疗手册（医学专业人士版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalChinese&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_chinese_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_chinese_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_chinese_pv_name));
                        break;

                    case "Manual MSD versión pro":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalSpanish&hl=en&gl=US");
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_spanish_pv_name));
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_spanish_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_spanish_pv_name));
                        break;

                    case "Manual MSD para Profissionais":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalPortugese&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_portuguese_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_portuguese_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_portuguese_pv_name));
                        break;

                    case "Manuale MSD Professionisti":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalItalian&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_italian_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_italian_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_italian_pv_name));
                        break;

                    case "Справочник MSD профи":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.professionalRussian&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_russian_pv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_russian_pv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_russian_pv_name));
                        break;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connectivity is checked through the application object at tap time, not at bind time; when
     * it reports no network, a short toast appears and neither a dialog nor navigation follows.
     */
    private void appNavigationlink(String appLink) {
        if (appsApplication.isNetworkAvailable()) {
            setAppsAlertDialog(appLink);
        } else {
            Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        // Row count comes from the image list, so the name list must be at least as long;
        // otherwise binding the extra rows throws inside the try block.
        return myAppsImagesList.size();
    }

    /**
     * Looks up the three child views once per inflated row so binding does not repeat
     * findViewById; a field is null if the layout has no view with that id.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView myAppsName;
        public final ImageView myAppsImages;
        public final LinearLayout header_linear;

        ItemViewHolder(View view) {
            super(view);
            myAppsName = view.findViewById(R.id.myAppsName);
            myAppsImages = view.findViewById(R.id.myAppsImages);
            header_linear = view.findViewById(R.id.header_linear);
        }

    }

    /**
     * Asks before leaving the app. setCancelable(false) stops back presses and outside taps from
     * closing the dialog, so one of the two buttons must be chosen; the negative button only
     * dismisses it.
     */
    public void setAppsAlertDialog(String applink) {
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() { //setNegativeButton
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() { //setPositiveButton
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the parsed https link lets the system choose the handler,
                        // such as a store app or a browser.
                        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(applink));
                        mContext.startActivity(i);
                    }
                })
                .show();
    }

}
