/*
 * Each row decodes its picture from the path again on every bind and reports taps to the listener
 * by adapter position, leaving the owner of the list to turn that position into a path. Callers
 * change the list first and call refreshItems afterwards; until then the rows on screen disagree
 * with the list.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;

import java.util.ArrayList;

/**
 * Rows of saved images. It keeps the caller's list itself, so refreshItems shows whatever that
 * list holds now.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {

    /**
     * Every callback gets the row's adapter position at tap time, which matches the index of its
     * path in imagePaths.
     */
    public interface ItemActionListener {
        void shareImage(int position);

        void viewImage(int position);

        void deleteImage(int position);
    }

    public Context context;
    public ItemActionListener listener;
    public ArrayList<String> imagePaths;

    public CreationAdapter(Context context, ItemActionListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
    }

    public void refreshItems() {
        // Rebinds every row at once, without per-item change events.
        notifyDataSetChanged();
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(context).inflate(R.layout.birthday_item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final CreationHolder holder, int position) {
        holder.imageView.setImageURI(Uri.parse(imagePaths.get(position)));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not captured at bind, so a row that moved
                // since binding still reports where it is now; while an update is pending it can
                // be RecyclerView.NO_POSITION.
                listener.viewImage(holder.getAdapterPosition());
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareImage(holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so an empty list gives no rows.
        return imagePaths.size();
    }

    public static class CreationHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View shareView;
        public View deleteView;

        public CreationHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_creation);
            shareView = itemView.findViewById(R.id.share);
            deleteView = itemView.findViewById(R.id.delete);
        }
    }
}
