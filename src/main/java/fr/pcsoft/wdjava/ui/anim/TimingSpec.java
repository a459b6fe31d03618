package fr.pcsoft.wdjava.ui.anim;

public interface TimingSpec {

    int	MAX_DURATION = 5000;

    int MIN_DURATION = 20;
    int ALT_MIN_DURATION = 21;

    int DEFAULT_DURATION = 300;

    int ANIM_SLIDE_LEFT_ALT = 16;

    int NO_OFFSET = 0;

    void reset();

    /**
     * Returns the offset of the animation.
     */
    int getOffset();

    /**
     * Returns the duration of the animation.
     *
     * @return The duration of the animation.
     */
    int getDuration();
}
