/*
 * One row of the notes table, without its extra column.
 */
package models;

import java.io.Serializable;

/**
 * A stored note: a folder, a flashcard deck, a mnemonic deck, a rich text note, an audio note or
 * an image deck, told apart by type. folder is the title of the folder that holds it, "" outside
 * any folder.
 */
public class Note implements Serializable {
    public String id;
    public String title;
    public String description;
    /**
     * The repository lists notes by this value, largest first.
     */
    public long timestamp;
    public String content;
    public String type;
    /**
     * Moving a note rewrites this field, and deleting a folder deletes every note whose value
     * equals the folder's title.
     */
    public String folder;

    // the move dialog's spinner shows each folder by its title
    @Override
    public String toString() {
        return title;
    }
}
