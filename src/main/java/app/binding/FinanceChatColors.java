package app.binding;

import androidx.compose.ui.graphics.Color;

/**
 * Immutable palette for the finance chat screen. Each field is a Compose Color packed into a long,
 * so all 22 values are compared, hashed and printed through the Color helpers rather than as plain
 * numbers.
 */
public final class FinanceChatColors {
    /**
     * Field declaration order differs from constructor order. When adding a color, follow the
     * constructor's parameter list, because callers pass values positionally.
     */
    public final long aiBadgeActiveBackground;
    public final long aiBadgeActiveText;
    public final long aiBadgeBackground;
    public final long aiBadgeText;
    public final long actionButtonBackground;
    public final long actionButtonIcon;
    public final long assistantBubble;
    public final long assistantBubbleBorder;
    public final long assistantSecondaryText;
    public final long assistantText;
    public final long chatBackground;
    public final long inputBarBackground;
    public final long inputFieldBackground;
    public final long inputIcon;
    public final long inputPlaceholder;
    public final long sendButtonBackground;
    public final long sendButtonText;
    public final long tableDivider;
    public final long tableHeaderBackground;
    public final long topBarDivider;
    public final long userBubble;
    public final long userBubbleText;

    /**
     * Parameter order is the contract with rememberFinanceChatColors, which passes 22 unnamed
     * longs. Swapping two parameters still compiles but silently swaps their colors in both
     * themes. A new color needs a parameter, a field, an equals term, a hash term and a toString
     * pair.
     */
    public FinanceChatColors(long chatBackground, long topBarDivider, long userBubble, long userBubbleText, long assistantBubble, long assistantBubbleBorder, long assistantText, long assistantSecondaryText, long inputBarBackground, long inputFieldBackground, long inputPlaceholder, long inputIcon, long actionButtonBackground, long actionButtonIcon, long tableHeaderBackground, long tableDivider, long aiBadgeBackground, long aiBadgeText, long aiBadgeActiveBackground, long aiBadgeActiveText, long sendButtonBackground, long sendButtonText) {
        this.chatBackground = chatBackground;
        this.topBarDivider = topBarDivider;
        this.userBubble = userBubble;
        this.userBubbleText = userBubbleText;
        this.assistantBubble = assistantBubble;
        this.assistantBubbleBorder = assistantBubbleBorder;
        this.assistantText = assistantText;
        this.assistantSecondaryText = assistantSecondaryText;
        this.inputBarBackground = inputBarBackground;
        this.inputFieldBackground = inputFieldBackground;
        this.inputPlaceholder = inputPlaceholder;
        this.inputIcon = inputIcon;
        this.actionButtonBackground = actionButtonBackground;
        this.actionButtonIcon = actionButtonIcon;
        this.tableHeaderBackground = tableHeaderBackground;
        this.tableDivider = tableDivider;
        this.aiBadgeBackground = aiBadgeBackground;
        this.aiBadgeText = aiBadgeText;
        this.aiBadgeActiveBackground = aiBadgeActiveBackground;
        this.aiBadgeActiveText = aiBadgeActiveText;
        this.sendButtonBackground = sendButtonBackground;
        this.sendButtonText = sendButtonText;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check also rejects null.
        if (!(other instanceof FinanceChatColors)) {
            return false;
        }
        FinanceChatColors financeChatColors = (FinanceChatColors) other;
        // Compares the raw longs with Color.equals_impl0 without boxing. Every field must appear
        // here, or two palettes differing only in a missing field would compare equal.
        return Color.equals_impl0(this.chatBackground, financeChatColors.chatBackground) && Color.equals_impl0(this.topBarDivider, financeChatColors.topBarDivider) && Color.equals_impl0(this.userBubble, financeChatColors.userBubble) && Color.equals_impl0(this.userBubbleText, financeChatColors.userBubbleText) && Color.equals_impl0(this.assistantBubble, financeChatColors.assistantBubble) && Color.equals_impl0(this.assistantBubbleBorder, financeChatColors.assistantBubbleBorder) && Color.equals_impl0(this.assistantText, financeChatColors.assistantText) && Color.equals_impl0(this.assistantSecondaryText, financeChatColors.assistantSecondaryText) && Color.equals_impl0(this.inputBarBackground, financeChatColors.inputBarBackground) && Color.equals_impl0(this.inputFieldBackground, financeChatColors.inputFieldBackground) && Color.equals_impl0(this.inputPlaceholder, financeChatColors.inputPlaceholder) && Color.equals_impl0(this.inputIcon, financeChatColors.inputIcon) && Color.equals_impl0(this.actionButtonBackground, financeChatColors.actionButtonBackground) && Color.equals_impl0(this.actionButtonIcon, financeChatColors.actionButtonIcon) && Color.equals_impl0(this.tableHeaderBackground, financeChatColors.tableHeaderBackground) && Color.equals_impl0(this.tableDivider, financeChatColors.tableDivider) && Color.equals_impl0(this.aiBadgeBackground, financeChatColors.aiBadgeBackground) && Color.equals_impl0(this.aiBadgeText, financeChatColors.aiBadgeText) && Color.equals_impl0(this.aiBadgeActiveBackground, financeChatColors.aiBadgeActiveBackground) && Color.equals_impl0(this.aiBadgeActiveText, financeChatColors.aiBadgeActiveText) && Color.equals_impl0(this.sendButtonBackground, financeChatColors.sendButtonBackground) && Color.equals_impl0(this.sendButtonText, financeChatColors.sendButtonText);
    }

    @Override
    public final int hashCode() {
        // Hashing starts from chatBackground times 31, and the remaining fields nest in
        // constructor order. The innermost is topBarDivider, and sendButtonText is added last
        // outside the nesting. A field left out here would still keep equal palettes at equal
        // hashes, but would spread them worse.
        int iHashCode = Color.hashCode_impl(this.chatBackground) * 31;
        return Color.hashCode_impl(this.sendButtonText) + androidx.compose.foundation.a_2.d(this.sendButtonBackground, androidx.compose.foundation.a_2.d(this.aiBadgeActiveText, androidx.compose.foundation.a_2.d(this.aiBadgeActiveBackground, androidx.compose.foundation.a_2.d(this.aiBadgeText, androidx.compose.foundation.a_2.d(this.aiBadgeBackground, androidx.compose.foundation.a_2.d(this.tableDivider, androidx.compose.foundation.a_2.d(this.tableHeaderBackground, androidx.compose.foundation.a_2.d(this.actionButtonIcon, androidx.compose.foundation.a_2.d(this.actionButtonBackground, androidx.compose.foundation.a_2.d(this.inputIcon, androidx.compose.foundation.a_2.d(this.inputPlaceholder, androidx.compose.foundation.a_2.d(this.inputFieldBackground, androidx.compose.foundation.a_2.d(this.inputBarBackground, androidx.compose.foundation.a_2.d(this.assistantSecondaryText, androidx.compose.foundation.a_2.d(this.assistantText, androidx.compose.foundation.a_2.d(this.assistantBubbleBorder, androidx.compose.foundation.a_2.d(this.assistantBubble, androidx.compose.foundation.a_2.d(this.userBubbleText, androidx.compose.foundation.a_2.d(this.userBubble, androidx.compose.foundation.a_2.d(this.topBarDivider, iHashCode, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Every color is formatted first and then appended in constructor order. The result reads
        // FinanceChatColors(chatBackground=…, topBarDivider=…, …, sendButtonText=…).
        String chatBackgroundStr = Color.toString_impl(this.chatBackground);
        String topBarDividerStr = Color.toString_impl(this.topBarDivider);
        String userBubbleStr = Color.toString_impl(this.userBubble);
        String userBubbleTextStr = Color.toString_impl(this.userBubbleText);
        String assistantBubbleStr = Color.toString_impl(this.assistantBubble);
        String assistantBubbleBorderStr = Color.toString_impl(this.assistantBubbleBorder);
        String assistantTextStr = Color.toString_impl(this.assistantText);
        String assistantSecondaryTextStr = Color.toString_impl(this.assistantSecondaryText);
        String inputBarBackgroundStr = Color.toString_impl(this.inputBarBackground);
        String inputFieldBackgroundStr = Color.toString_impl(this.inputFieldBackground);
        String inputPlaceholderStr = Color.toString_impl(this.inputPlaceholder);
        String inputIconStr = Color.toString_impl(this.inputIcon);
        String actionButtonBackgroundStr = Color.toString_impl(this.actionButtonBackground);
        String actionButtonIconStr = Color.toString_impl(this.actionButtonIcon);
        String tableHeaderBackgroundStr = Color.toString_impl(this.tableHeaderBackground);
        String tableDividerStr = Color.toString_impl(this.tableDivider);
        String aiBadgeBackgroundStr = Color.toString_impl(this.aiBadgeBackground);
        String aiBadgeTextStr = Color.toString_impl(this.aiBadgeText);
        String aiBadgeActiveBackgroundStr = Color.toString_impl(this.aiBadgeActiveBackground);
        String aiBadgeActiveTextStr = Color.toString_impl(this.aiBadgeActiveText);
        String sendButtonBackgroundStr = Color.toString_impl(this.sendButtonBackground);
        String sendButtonTextStr = Color.toString_impl(this.sendButtonText);
        StringBuilder sb = new StringBuilder("FinanceChatColors(chatBackground=");
        sb.append(chatBackgroundStr);
        sb.append(", topBarDivider=");
        sb.append(topBarDividerStr);
        sb.append(", userBubble=");
        // Each call receives a value, the label of the next field, that field's value and the
        // label after it. The last label passed must match the first value of the next call.
        androidx.compose.runtime.snapshots.a_2.y(sb, userBubbleStr, ", userBubbleText=", userBubbleTextStr, ", assistantBubble=");
        androidx.compose.runtime.snapshots.a_2.y(sb, assistantBubbleStr, ", assistantBubbleBorder=", assistantBubbleBorderStr, ", assistantText=");
        androidx.compose.runtime.snapshots.a_2.y(sb, assistantTextStr, ", assistantSecondaryText=", assistantSecondaryTextStr, ", inputBarBackground=");
        androidx.compose.runtime.snapshots.a_2.y(sb, inputBarBackgroundStr, ", inputFieldBackground=", inputFieldBackgroundStr, ", inputPlaceholder=");
        androidx.compose.runtime.snapshots.a_2.y(sb, inputPlaceholderStr, ", inputIcon=", inputIconStr, ", actionButtonBackground=");
        androidx.compose.runtime.snapshots.a_2.y(sb, actionButtonBackgroundStr, ", actionButtonIcon=", actionButtonIconStr, ", tableHeaderBackground=");
        androidx.compose.runtime.snapshots.a_2.y(sb, tableHeaderBackgroundStr, ", tableDivider=", tableDividerStr, ", aiBadgeBackground=");
        androidx.compose.runtime.snapshots.a_2.y(sb, aiBadgeBackgroundStr, ", aiBadgeText=", aiBadgeTextStr, ", aiBadgeActiveBackground=");
        androidx.compose.runtime.snapshots.a_2.y(sb, aiBadgeActiveBackgroundStr, ", aiBadgeActiveText=", aiBadgeActiveTextStr, ", sendButtonBackground=");
        // Appends the final pair and closes the parenthesis.
        return sb.append(sendButtonBackgroundStr).append(", sendButtonText=").append(sendButtonTextStr).append(")").toString();
    }
}
