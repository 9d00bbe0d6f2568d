/*
 * Holds the servers screen's views as final fields set once by the constructor, so code reaches
 * each view through a field instead of by id. Each field has its widget type, so callers use
 * widget methods directly. ReadCrashLogTask, for example, calls setText on crashLogEditText and
 * sets visibility on crashBoxLayout without any null test. Code that touches one of the five
 * nullable fields has to test it for null first.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of fragment_servers that the servers screen uses. buttonsLayout, leftGradient,
 * rightGradient, serverListLayout and serverListLayout2 may be null; the others never are.
 */
public final class ServersBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout buttonsLayout;
    public final ImageButton closeCrashBoxButton;
    /**
     * Shown as a whole; ReadCrashLogTask fills crashLogEditText first and only then makes this box
     * visible.
     */
    public final ConstraintLayout crashBoxLayout;
    /**
     * ReadCrashLogTask replaces its whole text with the crash log each time it runs.
     */
    public final EditText crashLogEditText;
    public final ConstraintLayout downloadLayout;
    public final ProgressBar downloadProgressBarServers;
    public final TextView downloadProgressTextViewServers;
    public final TextView downloadStatusTextViewServers;
    public final ImageButton generateNickButton;
    public final TextView gettingDataInfo;
    public final LinearLayout gettingDataLayout;
    public final ProgressBar gettingDataProgressBar;
    public final ImageButton goToSiteButton;
    public final ImageButton inviteButton;
    public final View leftGradient;
    public final ConstraintLayout mainServersLayout;
    public final Button messageBoxAcceptButton;
    public final ConstraintLayout messageBoxLayout;
    public final Button messageBoxRejectButton;
    public final TextView messageBoxText;
    /**
     * nickField and nickGeneratorField share a type, so their argument positions must not be
     * swapped.
     */
    public final AutoCompleteTextView nickField;
    public final LinearLayout nickFieldFrameLayout2;
    public final Button nickGeneratorAcceptButton;
    public final AutoCompleteTextView nickGeneratorField;
    public final ConstraintLayout nickGeneratorLayout;
    public final Button nickGeneratorRejectButton;
    public final ImageButton nickListButton;
    public final ImageButton passwordsButton;
    /**
     * A CardView, not a Button, so clicks reach it only through a listener set on the card.
     */
    public final CardView playButton;
    public final Button repeatGettingDataButton;
    public final View rightGradient;
    /**
     * This binding sets no adapter or layout manager on the list; the screen has to set both
     * before rows appear.
     */
    public final RecyclerView serverList;
    public final FrameLayout serverListLayout;
    public final ConstraintLayout serverListLayout2;
    public final ImageButton setNickButton;
    public final ImageButton shareCrashButton;

    /**
     * Arguments follow the field order, with root first and the rest sorted by name. Many share a
     * type: eight ConstraintLayouts and eight ImageButtons. Swapping two of the same type still
     * compiles but binds the wrong view. A new view has to go in the same place in the parameters,
     * the fields and the assignments.
     */
    public ServersBinding(ConstraintLayout root, ConstraintLayout buttonsLayout, ImageButton closeCrashBoxButton,
                          ConstraintLayout crashBoxLayout, EditText crashLogEditText, ConstraintLayout downloadLayout,
                          ProgressBar downloadProgressBarServers, TextView downloadProgressTextViewServers,
                          TextView downloadStatusTextViewServers, ImageButton generateNickButton, TextView gettingDataInfo,
                          LinearLayout gettingDataLayout, ProgressBar gettingDataProgressBar, ImageButton goToSiteButton,
                          ImageButton inviteButton, View leftGradient, ConstraintLayout mainServersLayout,
                          Button messageBoxAcceptButton, ConstraintLayout messageBoxLayout, Button messageBoxRejectButton,
                          TextView messageBoxText, AutoCompleteTextView nickField, LinearLayout nickFieldFrameLayout2,
                          Button nickGeneratorAcceptButton, AutoCompleteTextView nickGeneratorField,
                          ConstraintLayout nickGeneratorLayout, Button nickGeneratorRejectButton, ImageButton nickListButton,
                          ImageButton passwordsButton, CardView playButton, Button repeatGettingDataButton, View rightGradient,
                          RecyclerView serverList, FrameLayout serverListLayout, ConstraintLayout serverListLayout2,
                          ImageButton setNickButton, ImageButton shareCrashButton) {
        this.root = root;
        this.buttonsLayout = buttonsLayout;
        this.closeCrashBoxButton = closeCrashBoxButton;
        this.crashBoxLayout = crashBoxLayout;
        this.crashLogEditText = crashLogEditText;
        this.downloadLayout = downloadLayout;
        this.downloadProgressBarServers = downloadProgressBarServers;
        this.downloadProgressTextViewServers = downloadProgressTextViewServers;
        this.downloadStatusTextViewServers = downloadStatusTextViewServers;
        this.generateNickButton = generateNickButton;
        this.gettingDataInfo = gettingDataInfo;
        this.gettingDataLayout = gettingDataLayout;
        this.gettingDataProgressBar = gettingDataProgressBar;
        this.goToSiteButton = goToSiteButton;
        this.inviteButton = inviteButton;
        this.leftGradient = leftGradient;
        this.mainServersLayout = mainServersLayout;
        this.messageBoxAcceptButton = messageBoxAcceptButton;
        this.messageBoxLayout = messageBoxLayout;
        this.messageBoxRejectButton = messageBoxRejectButton;
        this.messageBoxText = messageBoxText;
        this.nickField = nickField;
        this.nickFieldFrameLayout2 = nickFieldFrameLayout2;
        this.nickGeneratorAcceptButton = nickGeneratorAcceptButton;
        this.nickGeneratorField = nickGeneratorField;
        this.nickGeneratorLayout = nickGeneratorLayout;
        this.nickGeneratorRejectButton = nickGeneratorRejectButton;
        this.nickListButton = nickListButton;
        this.passwordsButton = passwordsButton;
        this.playButton = playButton;
        this.repeatGettingDataButton = repeatGettingDataButton;
        this.rightGradient = rightGradient;
        this.serverList = serverList;
        this.serverListLayout = serverListLayout;
        this.serverListLayout2 = serverListLayout2;
        this.setNickButton = setNickButton;
        this.shareCrashButton = shareCrashButton;
    }
}
