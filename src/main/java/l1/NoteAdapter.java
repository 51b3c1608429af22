/*
 * Binds the caller's list of notes, not a copy, to one row per note. The same click listener is
 * set on each row and on its delete and move controls, so onNoteClickListener receives the tapped
 * view and must tell the actions apart from that view. It also gets the note and the row's current
 * position; while no listener is set, taps do nothing.
 */
package l1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.R;

import java.util.ArrayList;

import models.Note;

/**
 * A row per note with its title; the row (tag "view_note"), its delete control ("delete_note")
 * and its move control ("move_note") each hand the tapped view to onNoteClickListener.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    public interface OnNoteClickListener {
        void onNoteClick(View view, Note obj, int position);
    }

    public ArrayList<Note> notes;
    public Context context;
    /**
     * Set by the owner after construction; while it is null, row taps are ignored.
     */
    public OnNoteClickListener onNoteClickListener;

    public NoteAdapter(ArrayList<Note> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public NoteViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.note_title);
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        Note note = notes.get(position);
        holder.title.setText(note.title);
        // One lambda serves all three views, and the note it captures is the one bound at this
        // position.
        View.OnClickListener listener = view -> {
            if (onNoteClickListener != null) {
                // The position is read at tap time, so it is current even after earlier rows have
                // been removed.
                onNoteClickListener.onNoteClick(view, note, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(listener);
        // The controls are looked up on every bind, because the holder keeps only the title.
        holder.itemView.findViewById(R.id.delete_note).setOnClickListener(listener);
        holder.itemView.findViewById(R.id.move_note).setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }
}
