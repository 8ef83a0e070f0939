/*
 * Cell n pairs the shared photo with the drawable frameIds.get(n), and the edit screen later reads
 * frameIds at the tapped index. The order of frameIds therefore has to stay the same between the
 * two screens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Prinetra.Photo.Frame.Collection.BirthdayPhotoFrame.R;

import java.util.ArrayList;

/**
 * Grid of frame previews: every cell shows the same photo with one of the frames over it, and a
 * tap reports that cell's position to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    public interface FrameSelectListener {
        void onFrameSelected(int frameIndex);
    }

    public Context context;
    public ArrayList<Integer> frameIds;
    public FrameSelectListener listener;
    /**
     * One bitmap for the whole grid: every cell is given this same object, so no cell decodes or
     * scales the photo itself.
     */
    public Bitmap photo;

    /**
     * SelectFrame passes 0 as the fourth argument; nothing here reads it, and the grid lists every
     * frame from the first.
     */
    public FrameAdapter(Context context, ArrayList<Integer> frameIds, FrameSelectListener listener, int position, Bitmap photo) {
        this.context = context;
        this.frameIds = frameIds;
        this.listener = listener;
        this.photo = photo;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.birthday_item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        holder.photoView.setImageBitmap(photo);
        // Positions are zero-based, so cell 11 shows the id at index 11, birthday_frame_12.
        holder.frameView.setImageResource(frameIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind, so the reported index follows the
                // row if the list shifts.
                listener.onFrameSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView frameView;

        /**
         * Looks both image views up once per inflated cell, not on every bind.
         */
        public FrameHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            frameView = itemView.findViewById(R.id.iv_frame);
        }
    }
}
