/*
 * Holds one list entry's absolute path, display name, file-or-folder flag and type code. All
 * fields are public and can be changed after construction.
 */
package belsatra.photolockerpro.videolocker;

/**
 * One entry of the locker list: a file or a folder under LockerUtils.currentPath.
 */
public class LockedItem {

    public String path, name;
    public boolean isFile;
    public int type;

    /**
     * The two flags are "is a folder" and "is selected"; a new item is never selected. An intruder's
     * photo comes with both false and is still a file.
     */
    public LockedItem(String path, boolean isFolder, String name, boolean selected, int type) {
        this.path = path;
        this.name = name;
        this.isFile = !isFolder;
        this.type = type;
    }
}
