package com.torvalin.wordsearch;

// Data class for the level item
public class LevelItem {
    /**
     * One grid entry. Level sets isLocked when levelNumber is above the unlocked level.
     */
    public int levelNumber;
    public boolean isLocked; // Add a lock status

    public LevelItem(int levelNumber, boolean isLocked) {
        this.levelNumber = levelNumber;
        this.isLocked = isLocked; // Initialize lock status
    }
}
