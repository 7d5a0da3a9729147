/*
 * Binds a list of related-app rows from two parallel lists, a name and a drawable id per index,
 * and on a tap offers to open the store page of that app. At bind each row shows its name and uses
 * it as the description of its text, image and container. A tap maps the name to a link and a
 * string resource and routes the link through appNavigationlink. That method either toasts about
 * missing connectivity or shows the confirmation dialog from setAppsAlertDialog, whose proceed
 * button is the only step that leaves the app.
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

public class RelatedAppsSettingsAdapter extends RecyclerView.Adapter<RelatedAppsSettingsAdapter.ItemViewHolder> {

    /**
     * Row names by index; they double as the switch keys that decide what a tap opens.
     */
    private ArrayList<String> myAppsNameList;
    /**
     * Drawable resource ids aligned with the names by index; getItemCount reads only this list.
     */
    private ArrayList<Integer> myAppsImagesList;
    /**
     * The Activity is needed for the Application lookup in the constructor and as the owner of the
     * toast, the dialog and the started Intent.
     */
    public Activity mContext;
    private ProfessionalApplication appsApplication;

    public RelatedAppsSettingsAdapter(Activity context, ArrayList<String> mExamples, ArrayList<Integer> myAppsImagesList) {
        this.mContext = context;
        this.myAppsImagesList = myAppsImagesList;
        this.myAppsNameList = mExamples;
        // Throws ClassCastException at construction if the application object is not a
        // ProfessionalApplication, so the adapter works only inside that application class.
        appsApplication = (ProfessionalApplication) mContext.getApplication();
    }


    @NonNull
    @Override
    public RelatedAppsSettingsAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows come from the same layout as the other-languages list; passing the parent with
        // attachToRoot false resolves layout params while leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appsname_layout, parent, false);
        return new RelatedAppsSettingsAdapter.ItemViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RelatedAppsSettingsAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // An exception anywhere in binding is printed and swallowed; the steps after it are
        // skipped, so a row past the end of the name list shows no text and gets no click
        // listener.
        try {
            // Saves the bind-time position as a tag on the row container.
            holder.header_linear.setTag(position);

            holder.myAppsName.setText(myAppsNameList.get(position));
            holder.myAppsImages.setImageResource(myAppsImagesList.get(position));
            // Descriptions start as the raw display name so every row is announced before any tap.
            // A matched tap replaces all three with resource text, which stays on those views
            // until the row is bound again, when these three lines reset it.
            holder.myAppsName.setContentDescription(myAppsNameList.get(position));
            holder.myAppsImages.setContentDescription(myAppsNameList.get(position));
            holder.header_linear.setContentDescription(myAppsNameList.get(position));

            // The lambda keeps the position from this bind, so a tap reads whatever name is then
            // at that index of the list.
            holder.header_linear.setOnClickListener(view -> {
                // Matching is on the exact displayed string, so list entries and case labels must
                // stay identical, including the escaped characters in one label. An unmatched name
                // makes the tap do nothing. The three content descriptions are set at bind and
                // again on tap, after navigation has been requested.
                switch (myAppsNameList.get(position)){

                    case "MSD Manual Consumer":
                        // appNavigationlink returns right after showing its toast or dialog, so
                        // the description updates below do not wait for the user's choice.
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumer&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_cons_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_cons_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_cons_name));
                        break;

                    // This label is written in Unicode escapes; the list entry matches only if it
                    // yields the very same characters, however its own source writes them.
                    case "MSD\u30DE\u30CB\u30E5\u30A2\u30EB\u5BB6\u5EAD\u7248":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerJapanese&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_japanese_cv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_japanese_cv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_japanese_cv_name));
                        break;

                    case "Le Manuel MSD grand public":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerFrench&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_french_cv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_french_cv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_french_cv_name));
                        break;

                    case "默沙东诊疗手册（大众版）":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerChinese&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_chinese_cv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_chinese_cv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_chinese_cv_name));
                        break;

                    case "Manual MSD público general":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerSpanish&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_spanish_cv_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_spanish_cv_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_spanish_cv_name));
                        break;

                    case "أدلة MSD للمستخدم":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.consumerArabic&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_arabic_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_arabic_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_arabic_name));
                        break;

                    case "MSD Vet Manual":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.veterinary&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_vet_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_vet_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_vet_name));
                        break;

                    case "MSD Manual Guide to Obstetrics":
                        appNavigationlink("https://play.google.com/store/apps/details?id=com.mivonia.obstetrics&hl=en&gl=US");
                        holder.myAppsName.setContentDescription(mContext.getString(R.string.msd_obst_name));
                        holder.myAppsImages.setContentDescription(mContext.getString(R.string.msd_obst_name));
                        holder.header_linear.setContentDescription(mContext.getString(R.string.msd_obst_name));
                        break;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The network check runs on each tap through the application object; with no network a short
     * toast is shown and the link is dropped, so a later tap checks again.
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
        // The image list sets the count; if the name list is shorter, the extra rows fail inside
        // the try block of onBindViewHolder and stay unbound.
        return myAppsImagesList.size();
    }

    /**
     * Holds the row's text, image and container found once at inflation; the same holder is reused
     * by RecyclerView for other positions, which is why bind sets every view each time.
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
     * Confirms before leaving the app. Because setCancelable(false) ignores back presses and
     * outside taps, the dialog closes only through one of its buttons; choosing the negative one
     * just dismisses it.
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
                        // An implicit ACTION_VIEW Intent for the https link; the system chooses
                        // which installed app opens it.
                        Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(applink));
                        mContext.startActivity(i);
                    }
                })
                .show();
    }

}
