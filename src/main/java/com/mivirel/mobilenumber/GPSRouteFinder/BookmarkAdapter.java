/*
 * RecyclerView adapter that draws each BookmarkModel as a row with a formatted title. A tap opens
 * navigation to that place, and a long press offers to delete it. A confirmed delete removes the
 * row from the database and from the list it shares with Bookmark, then redraws. When the last row
 * goes, it hides Bookmark's list and Clear button by casting its context.
 */
package com.mivirel.mobilenumber.GPSRouteFinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirel.mobilenumber.R;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {

    String TAG = "bookmarkAdapter";
    /**
     * The caller's list object is kept as is, not copied, so removals here also change
     * Bookmark.names.
     */
    private List<BookmarkModel> data = null;
    /**
     * Must be a Bookmark activity: it is cast to one when the last bookmark is deleted. It is also
     * used to start activities, show dialogs and open DataBase.
     */
    Context context;

    public BookmarkAdapter(List<BookmarkModel> downloads_data,Context c) {
        context=c;
        data = downloads_data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // passed so the row's layout params are applied.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmarkrow, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Display title: the name is split on underscores and each piece is capitalised. For
        // example, "new_york" is shown as "New York ". Empty pieces, such as one from "a__b", are
        // skipped.
        final BookmarkModel tit = data.get(position);
        String [] strArray=   tit.getName().split("_");;
        StringBuilder builder = new StringBuilder();
        for(String s : strArray) {
            if (s.isEmpty()) continue;
            builder.append(s.substring(0,1).toUpperCase()+s.substring(1)+" ");
        }
        holder.title.setText(builder.toString());
        // The row's view id is set to its current adapter position.
        holder.homeView.setId(position);
        holder.homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens turn-by-turn navigation with the stored name URL-encoded and spaces as '+'.
                // For example, "San Jose" becomes q=San+Jose and "A&B #2" q=A%26B+%232.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+Uri.encode(tit.getName(), " ").replace(" ","+"))));
            }
        });


        holder.homeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                new AlertDialog.Builder(context)
                        .setTitle("Delete Bookmark")
                        .setMessage("Do you  want to Delete the bookmark?")
                        .setIcon(android.R.drawable.ic_delete)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DeleteConfirmListener())
                        .setNegativeButton(
                                android.R.string.no, null).show();
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            }
            // Deletes by the model's database id, then removes by the position captured when the
            // row was bound. notifyDataSetChanged rebinds every row, so the rows that remain pick
            // up their new positions.
            class DeleteConfirmListener implements AlertDialog.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    DataBase db=new DataBase(context);
                    db.open();
                    db.deleteLoc(tit.getId());
                    db.close();
                    data.remove(position);
                    notifyDataSetChanged();
                    // As in Bookmark, the list and the Clear button are hidden once none is left.
                    if (data.isEmpty()) {
                        ((Bookmark) context).clear.setVisibility(View.GONE);
                        ((Bookmark) context).bookmarkList.setVisibility(View.GONE);
                    }
                    Toast.makeText(context, "Boolmark Deleted", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Reads the shared list, so the count drops as soon as a delete removes an entry.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * homeView is the whole row, which takes clicks and long presses, and title is the TextView
     * inside it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View homeView;

        public MyViewHolder(View row) {
            super(row);
            homeView = row;
            title = (TextView) row.findViewById(R.id.title);
        }

    }


}
