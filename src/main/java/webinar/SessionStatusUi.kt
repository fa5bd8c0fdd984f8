/*
 * Turns a session's status string, its registration, payment and recording state, and its minutes
 * to start into the look of a session screen's action button, hint label and status chip. Each
 * method parses the status with SessionStatus.fromString, branches on EXPIRED, LIVE, ENDED and
 * SCHEDULED, and splits SCHEDULED into time bands at 10 and 24*60 minutes. getActionLabel returns
 * a label, and getHurryMessage maps some of those labels back to messages by matching the same
 * string resources. updateRegisterButton and updateStatusChip write straight into the views they
 * are given. updateStatusChip may start a countdown and hand the timer to its caller.
 */
package webinar

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.trainingrmoney.learners.R

internal object SessionStatusUi {
    /**
     * Maps the session state to a button label. "hide" means no button, and an unrecognised status
     * gives "". updateStatusChip turns minutesToStart into milliseconds with * 60 * 1000.
     */
    fun getActionLabel(
        activity: Activity,
        isRecordingLinkPresent: Boolean,
        isPayment: Boolean,
        status: Boolean,
        price: String?,
        sessionStatus: String?,
        minutesToStart: Long,
    ): String {
        // Within each case, status is checked before isPayment. When status is true, a paid label
        // is never chosen, whatever isPayment is.
        val text : String = when(SessionStatus.fromString(sessionStatus)){
            SessionStatus.EXPIRED -> "hide"
            SessionStatus.LIVE -> {
                when {
                    status -> activity.getString(R.string.join_now)
                    isPayment ->  activity.getString(R.string.paid_registration_label, price)
                    else -> activity.getString(R.string.claim_free_seat)
                }
            }
            SessionStatus.ENDED -> {
                when {
                    // A recording link is checked before status. With a link, ENDED gives a
                    // recording label. Without one, only status=true gives the community label,
                    // and anything else gives hide.
                    isRecordingLinkPresent  -> {
                        when {
                            status -> activity.getString(R.string.watch_recording)
                            isPayment ->  activity.getString(R.string.paid_recording_label, price)
                            else -> activity.getString(R.string.access_free_recording)
                        }
                    }
                    status -> activity.getString(R.string.claim_invite_to_community)
                    else -> "hide"
                }
            }
            SessionStatus.SCHEDULED -> {
                when {
                    // Bands are checked in rising order: under 10 minutes (negative values
                    // included), under 1440 minutes (one day), then anything later. Example:
                    // minutesToStart=45, status false and isPayment true falls in the one-day band
                    // and gives the paid registration label with the price.
                    minutesToStart < 10 -> {
                        when {
                            status -> activity.getString(R.string.join_waiting_room)
                            isPayment ->  activity.getString(R.string.paid_registration_label, price)
                            else -> activity.getString(R.string.claim_free_seat)
                        }
                    }
                    minutesToStart < 24*60 -> {
                        when {
                            status -> activity.getString(R.string.claim_invite_to_community)
                            isPayment ->  activity.getString(R.string.paid_registration_label, price)
                            else -> activity.getString(R.string.claim_free_seat)
                        }
                    }
                    else  -> {
                        // This band yields the same labels as the one-day band; only the way it is
                        // written differs.
                        when {
                            status -> activity.getString(R.string.claim_invite_to_community)
                            else -> if (isPayment) activity.getString(R.string.paid_registration_label, price) else activity.getString(R.string.claim_free_seat)
                        }
                    }
                }
            }
            else -> ""
        }

        return text
    }

    /**
     * The label is matched by value against strings resolved from the same string resources
     * getActionLabel uses. Any other label, including hide and the empty string, gives an empty
     * message. The waiting-room and community labels map to messages here, although getActionLabel
     * only returns them when status is true.
     */
    fun getHurryMessage(activity: Activity, label: String): String {
        return when(label){
            activity.getString(R.string.join_now) -> "Hurry! webinar is in progress"
            activity.getString(R.string.join_waiting_room) -> "Your webinar is starting soon"
            activity.getString(R.string.claim_invite_to_community) -> "Until then, join in on exclusive discussions \n with members!"
            else -> ""
        }
    }

    /**
     * Every path either returns early after setting the views itself, or assigns the local text
     * once and reaches the last line, which writes that text into hurryUpLabel. Here isRegistered
     * plays the part that status plays in getActionLabel.
     */
    fun updateRegisterButton(
        activity: Activity,
        registerButton: MaterialButton,
        hurryUpLabel : AppCompatTextView,
        isRecordingLinkPresent: Boolean,
        isPayment: Boolean,
        isRegistered: Boolean,
        price : String,
        sessionStatus: String,
        minutesToStart: Long,
    ) {
        // This val is declared without a value, so Kotlin requires every branch that falls through
        // to the end to assign it exactly once.
        val text : String
        when(SessionStatus.fromString(sessionStatus)){
            SessionStatus.EXPIRED -> {
                // EXPIRED hides both views, matching the hide label that getActionLabel returns
                // for it.
                registerButton.visibility = View.GONE
                hurryUpLabel.visibility = View.GONE
                return
            }
            SessionStatus.LIVE -> {
                if(isRegistered){
                    registerButton.text = activity.getString(R.string.join_now)
                    hurryUpLabel.visibility = View.GONE
                    return
                }else{
                    // An unregistered user on a live session gets the paid label with the price
                    // inserted, or the free-seat label.
                    registerButton.text = if (isPayment) activity.getString(R.string.paid_registration_label, price) else activity.getString(R.string.claim_free_seat)
                    text = "Hurry, webinar in progress!"
                }
            }
            SessionStatus.ENDED -> {
                when {
                    // As in getActionLabel, the recording link is checked before registration. A
                    // registered user with a link gets watch_recording rather than the community
                    // label.
                    isRecordingLinkPresent -> {
                        registerButton.text = when {
                            isRegistered -> activity.getString(R.string.watch_recording)
                            isPayment -> activity.getString(
                                R.string.paid_recording_label,
                                price
                            )
                            else -> activity.getString(R.string.access_free_recording)
                        }
                        text = "Learn at your own pace"
                    }
                    isRegistered -> {
                        registerButton.text = activity.getString(R.string.claim_invite_to_community)
                        text = "Start learning with members"
                    }
                    else -> {
                        registerButton.visibility = View.GONE
                        hurryUpLabel.visibility = View.GONE
                        return
                    }
                }
            }
            SessionStatus.SCHEDULED -> {
                when {
                    // A negative minutesToStart lands in this band too, while updateStatusChip
                    // hides its chip for negative values.
                    minutesToStart < 10 -> {
                        if(isRegistered){
                            registerButton.text = activity.getString(R.string.join_waiting_room)
                            hurryUpLabel.visibility = View.GONE
                            return
                        }else{
                            registerButton.text = if (isPayment) activity.getString(R.string.paid_registration_label, price) else activity.getString(R.string.claim_free_seat)
                            text = "Hurry, starting soon!"
                        }
                    }
                    minutesToStart < 24*60 -> when {
                        isRegistered -> {
                            registerButton.text = activity.getString(R.string.claim_invite_to_community)
                            // This sets the hint text itself and returns, skipping the final
                            // assignment. The hint's visibility is left as it was.
                            hurryUpLabel.text = "Start learning with the members"
                            return
                        }
                        else -> {
                            registerButton.text = if (isPayment) activity.getString(R.string.paid_registration_label, price) else activity.getString(R.string.claim_free_seat)
                            text = "It’s your last chance!"
                        }
                    }
                    else -> {
                        when {
                            isRegistered -> {
                                registerButton.text = activity.getString(R.string.claim_invite_to_community)
                                hurryUpLabel.text = "Start learning with the members"
                                return
                            }
                            else -> if (isPayment) {
                                registerButton.text = activity.getString(R.string.paid_registration_label, price)
                                text = "Limited seats only!"
                            } else {
                                registerButton.text = activity.getString(R.string.claim_free_seat)
                                text = "Before it’s too late!"
                            }
                        }

                    }
                }
            }
            else -> {
                // Any other status leaves the button and the hint unchanged.
                return
            }

        }

        hurryUpLabel.text = text
    }

    /**
     * Returns a started CountDownTimer only for SCHEDULED sessions 10 to 1439 minutes away, and
     * null on every other path. The caller holds the only reference to the timer this object
     * creates.
     */
    fun updateStatusChip(
        activity: Activity,
        chip: Chip,
        isRecordingLinkPresent: Boolean,
        sessionStatus: String,
        minutesToStart: Long,
    ): CountDownTimer? {
        // The white color comes from another package's R class. It is used for text on colored
        // chips and as background and stroke on light chips.
        val colorWhite = com.paytm.pgsdk.R.color.white

        when(SessionStatus.fromString(sessionStatus)){
            SessionStatus.LIVE -> {
                chip.text = "LIVE NOW"
                chip.setTextColor(activity.getColor(colorWhite))
                chip.setChipBackgroundColorResource(R.color.red_live_now)
                chip.setChipStrokeColorResource(R.color.red_live_now)
                chip.setChipIconResource(R.drawable.ic_signal_stream)
            }

            SessionStatus.EXPIRED -> {
                chip.text = ("Webinar lapsed")
                chip.setTextColor(activity.getColor(R.color.textColorPrimary))
                chip.setChipBackgroundColorResource (colorWhite)
                chip.setChipStrokeColorResource(colorWhite)
                chip.setChipIconResource(R.drawable.ic_lapsed_session)
            }

            SessionStatus.ENDED -> {
                if(isRecordingLinkPresent){
                    chip.text = "Recording available"
                    chip.setTextColor(activity.getColor(R.color.textColorPrimary))
                    chip.setChipBackgroundColorResource (colorWhite)
                    chip.setChipStrokeColorResource(colorWhite)
                    chip.setChipIconResource(R.drawable.ic_video_recording)
                }else{
                    chip.text = "Webinar conducted"
                    chip.setTextColor(activity.getColor(R.color.textColorPrimary))
                    chip.setChipBackgroundColorResource (colorWhite)
                    chip.setChipStrokeColorResource(colorWhite)
                    chip.setChipIconResource(R.drawable.ic_check_green)
                }
            }

            SessionStatus.SCHEDULED -> {
                when {
                    // This is checked first, so a start time already passed hides the chip instead
                    // of showing the begin-soon text.
                    minutesToStart < 0 -> {
                        chip.text = ""
                        chip.visibility = View.GONE
                        return null
                    }
                    minutesToStart < 10 -> {
                        chip.text = ("Webinar will begin soon")
                        chip.setTextColor(activity.getColor(colorWhite))
                        chip.setChipBackgroundColorResource (R.color.colorCheckGreen)
                        chip.setChipStrokeColorResource(R.color.colorCheckGreen)
                        chip.setChipIconResource(R.drawable.ic_signal_stream)
                    }
                    minutesToStart < 24*60 -> {
                        // Example: minutesToStart=90 gives 90*60*1000 = 5,400,000 ms. This branch
                        // sets no chip text of its own.
                        val counterTimer =
                            CountdownChipTimer(chip, (minutesToStart * 60 * 1000))
                                .start()

                        chip.setTextColor(activity.getColor(colorWhite))
                        chip.setChipBackgroundColorResource (R.color.colorCheckGreen)
                        chip.setChipStrokeColorResource(R.color.colorCheckGreen)
                        chip.setChipIconResource(R.drawable.ic_signal_stream)

                        // Visibility is set here because this branch returns before the shared
                        // VISIBLE assignment at the end.
                        chip.visibility = View.VISIBLE

                        return counterTimer
                    }
                    else -> {
                        chip.text = ""
                        chip.visibility = View.GONE
                        return null
                    }
                }
            }

            else -> {
                chip.text = ""
                chip.visibility = View.GONE
                return null
            }
        }

        // Reached by LIVE, EXPIRED, ENDED and the under-10-minute band. It shows the chip again
        // even if an earlier call hid it.
        chip.visibility = View.VISIBLE
        return null
    }
}
