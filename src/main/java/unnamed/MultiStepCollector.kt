/*
 * Handles values sent to a collector. The step fixes both how the owner is used and what is done
 * with each value: step 0 forwards successful store items, step 1 triggers a reload, step 2
 * updates the servers screen on download events, and other steps store a session value.
 */
package unnamed

import android.view.View
import com.ralnetix.launcher.servers.ServersFragment
import game.samp.ru.R

/**
 * Многошаговый сборщик: шаг выбирает, над каким объектом/способом работать.
 */
class MultiStepCollector(private val step: Int, private val owner: Any) : EventHandler {

    /**
     * The step picks the owner type: 0 EventHandler, 1 StoreController, 2 ServersFragment,
     * anything else SessionSubscriberState. A mismatched owner throws ClassCastException.
     */
    override suspend fun invoke(value: Any?): Any? {
        when (step) {
            0 -> {
                // 0: поток хранилища
                val handler = owner as EventHandler
                when (value) {
                    is FailureResult -> throw value.error
                    !is SuccessResult -> {
                        // Pending and Idle are reported as an unexpected state and return null;
                        // any other non-success value throws.
                        if (value !is Pending && value !is Idle) throw NoWhenBranchMatchedException()
                        Diagnostics.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }

                    else -> {
                        handler.invoke(value.item)
                        return Unit
                    }
                }
            }

            1 -> {
                // 1: сигнал хранилищу, если его состояние не Pending
                val controller = owner as StoreController
                val stateHolder = controller.stateHolder
                // Any state other than Pending, including a failure, leads to reload(true).
                if (stateHolder.currentState() !is Pending) controller.reload(true)
                return Unit
            }

            2 -> {
                // 2: поток скачивания
                val fragment = owner as ServersFragment
                when (value) {
                    is DownloadFinishedEvent -> {
                        // A finished download clears the started flag, marks the update as shown
                        // and shows the message box with the update text.
                        fragment.appDownloadStarted = false
                        fragment.appUpdateShown = true
                        val binding = fragment.binding
                        binding.messageBoxText.setText(R.string.AppUpdateAvailable)
                        binding.messageBoxLayout.visibility = View.VISIBLE
                    }

                    is DownloadErrorEvent -> {
                        // On error only the started flag is cleared, so the message box stays as
                        // it was.
                        fragment.appDownloadStarted = false
                        LogUtils.log("ServersFragment | APK | Ошибка скачивания | " + value.message, false)
                    }

                    is DownloadMessageEvent,
                    is DownloadProgressEvent,
                    is DownloadSpeedEvent, is FileWrittenEvent -> { /* здесь не обрабатываются */
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            else -> {
                // 3: сохранение полученного значения
                val state = owner as SessionSubscriberState
                val stateValue = value as SessionStateValue
                state.lastValue = stateValue
                // needsSetup is cleared before setup runs, so later values skip setup until the
                // flag is set again.
                if (state.needsSetup) {
                    state.needsSetup = false
                    state.setup()
                }
                // Every value, including the first, then calls update with its details id under
                // GENERAL.
                state.update(stateValue.details.id, Category.GENERAL)
                return Unit
            }
        }
    }
}
