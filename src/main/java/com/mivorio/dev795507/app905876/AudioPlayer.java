package com.mivorio.dev795507.app905876;

/**
 * Audio player states named in the player's broadcasts. The app has no audio screen.
 */
final class AudioPlayer {
    enum State {
        Preparing, Stopped, Playing, Paused
    }

    private AudioPlayer() {
    }
}
