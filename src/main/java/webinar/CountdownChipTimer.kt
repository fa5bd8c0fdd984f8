package webinar

import android.os.CountDownTimer
import com.google.android.material.chip.Chip

/** Counts down to a session's start on its status chip, once a second. */
class CountdownChipTimer(private val chip: Chip, millis: Long) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        chip.text = String.format("Starts in %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    override fun onFinish() {
        chip.text = "Webinar will begin soon"
    }
}
