/*
 * Binds each saved favorite to a row that shows its name and area name, using the planets list
 * owned by FavoriteActivity. A tap opens MainActivity with the favorite's fields as extras. A long
 * press offers delete, the same open action, or cancel. deletePlanet removes a favorite from the
 * database and, on success, from the list, and SwipeHelper also calls it when a row is swiped.
 */
package com.soltalor.fish_ktg.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

    /**
     * FavoriteActivity passes itself here. This context builds the intents, dialogs, toasts and
     * DBAdapter instances below.
     */
    private final Context context;
    /**
     * This is the same list object the activity fills, so changes made on either side show here
     * once the adapter is notified.
     */
    private final ArrayList<Planet> planets;

    public FavoriteAdapter(Context context, ArrayList<Planet> planets) {
        this.context = context;
        this.planets = planets;
    }

    @NonNull
    @Override
    public FavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.db_model, parent, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteHolder holder, final int position) {

        holder.nametxt.setText(planets.get(position).getName());
        holder.areanametxt.setText(planets.get(position).getArea_name());

        // Both listeners read planets at the position captured at bind time. After the list
        // changes, rows have to be bound again, or they would read the wrong entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // this one included, are closed.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //액티비티 초기화
                // MainActivity reads these eight extras by their keys. The neutral button of the
                // long-press dialog sends the same keys with the same values.
                intent.putExtra("s_name", planets.get(position).getName());
                intent.putExtra("s_addr", planets.get(position).getAddr());
                intent.putExtra("s_zone", planets.get(position).getZone());
                intent.putExtra("s_num", planets.get(position).getArea_num());
                intent.putExtra("s_areaname", planets.get(position).getArea_name());
                intent.putExtra("s_contact", planets.get(position).getContact());
                intent.putExtra("s_lat", planets.get(position).getLatitude());
                intent.putExtra("s_lon", planets.get(position).getLongitude());
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The title includes the favorite's name, so the user can see which entry will be
                // deleted.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                        .setTitle(planets.get(position).getName()+" 지역을 삭제 하시겠습니까?")
                        .setPositiveButton("네, 삭제합니다.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // deletePlanet already sends the removal notice. The full refresh
                                // that follows rebinds every row, so the captured positions match
                                // the shrunken list.
                                deletePlanet(position);
                                notifyDataSetChanged();
                            }
                        })
                        .setNeutralButton("물때 보기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens MainActivity exactly as a plain tap on the row does.
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //액티비티 초기화
                                intent.putExtra("s_name", planets.get(position).getName());
                                intent.putExtra("s_addr", planets.get(position).getAddr());
                                intent.putExtra("s_zone", planets.get(position).getZone());
                                intent.putExtra("s_num", planets.get(position).getArea_num());
                                intent.putExtra("s_areaname", planets.get(position).getArea_name());
                                intent.putExtra("s_contact", planets.get(position).getContact());
                                intent.putExtra("s_lat", planets.get(position).getLatitude());
                                intent.putExtra("s_lon", planets.get(position).getLongitude());
                                context.startActivity(intent);
                            }
                        })
                        .setNegativeButton("아니오.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.show();
                // Consumed, so releasing the press does not also run the click listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return planets.size();
    }


    /**
     * Removes the database row by the item's stored id. The list entry is dropped, and the list
     * told so, only if the database delete matched a row.
     */
    void deletePlanet(int pos) {

        // The database id picks which table row to delete, and pos picks only the list entry.
        int id = planets.get(pos).getId();

        DBAdapter dba = new DBAdapter(context);
        dba.openDB();

        if (dba.delete(id)) {
            planets.remove(pos);
            notifyItemRemoved(pos);
            // The rows after it moved up one, so they are bound again with their new positions.
            // Example: after removing pos 1 from 5 items, the size is 4, so this rebinds positions
            // 1 to 3 (count 3).
            notifyItemRangeChanged(pos, planets.size() - pos);

        } else { //SQLITE 오류
            // The list and the display are left as they were.
            Toast.makeText(context, "Unable To Delete", Toast.LENGTH_SHORT).show();
        }

        // The database is closed on both branches, once the list updates are done.
        dba.closeDB();
    }


}
