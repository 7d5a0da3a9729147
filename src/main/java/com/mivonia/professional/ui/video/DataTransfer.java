package com.mivonia.professional.ui.video;

/**
 * Lets a list hand a flag back to the screen that holds it (true: the player is to stop).
 */
public interface DataTransfer {

    void setvalues(boolean isTrue);
}
