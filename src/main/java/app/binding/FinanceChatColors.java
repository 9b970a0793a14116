/*
 * Groups the twenty-two color values that a finance chat screen draws with, each stored as a
 * packed Compose Color in a long. Instances are immutable and compared by value: equals checks
 * every field, and hashCode folds all fields with the factor 31 in constructor order. toString
 * lists each field as text produced by FinanceChatActionsKt.colorText. The two private helpers
 * keep this short: hashStep performs one fold step, and y appends four strings in a row.
 */
package app.binding;

import androidx.compose.ui.graphics.Color;

/**
 * The class is final, and equals accepts only FinanceChatColors through instanceof, so no subclass
 * can break the symmetry of equality.
 */
public final class FinanceChatColors {
    /**
     * The fields are declared alphabetically, but the constructor, equals, hashCode and toString
     * all follow the constructor's order. A new color has to be added to all four.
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
     * Takes the colors by position, and every parameter is a long. Swapping two arguments still
     * compiles and only shows up as wrong colors on screen.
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
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof FinanceChatColors)) {
            return false;
        }
        FinanceChatColors financeChatColors = (FinanceChatColors) other;
        // Compares the raw long values with ==, so two colors match only when their packed bits
        // are identical, and all 22 fields must agree.
        return this.chatBackground == financeChatColors.chatBackground && this.topBarDivider == financeChatColors.topBarDivider && this.userBubble == financeChatColors.userBubble && this.userBubbleText == financeChatColors.userBubbleText && this.assistantBubble == financeChatColors.assistantBubble && this.assistantBubbleBorder == financeChatColors.assistantBubbleBorder && this.assistantText == financeChatColors.assistantText && this.assistantSecondaryText == financeChatColors.assistantSecondaryText && this.inputBarBackground == financeChatColors.inputBarBackground && this.inputFieldBackground == financeChatColors.inputFieldBackground && this.inputPlaceholder == financeChatColors.inputPlaceholder && this.inputIcon == financeChatColors.inputIcon && this.actionButtonBackground == financeChatColors.actionButtonBackground && this.actionButtonIcon == financeChatColors.actionButtonIcon && this.tableHeaderBackground == financeChatColors.tableHeaderBackground && this.tableDivider == financeChatColors.tableDivider && this.aiBadgeBackground == financeChatColors.aiBadgeBackground && this.aiBadgeText == financeChatColors.aiBadgeText && this.aiBadgeActiveBackground == financeChatColors.aiBadgeActiveBackground && this.aiBadgeActiveText == financeChatColors.aiBadgeActiveText && this.sendButtonBackground == financeChatColors.sendButtonBackground && this.sendButtonText == financeChatColors.sendButtonText;
    }

    @Override
    public final int hashCode() {
        // Seeds the fold with chatBackground's hash already multiplied by 31, so the innermost
        // hashStep adds topBarDivider and multiplies again. Long.hashCode folds each 64-bit value
        // into an int by XORing its high and low halves.
        int iHashCode = Long.hashCode(this.chatBackground) * 31;
        // Read from the inside out, each of the 20 hashStep calls adds the next field's hash and
        // multiplies by 31, running in constructor order from topBarDivider to
        // sendButtonBackground. sendButtonText is added last with no multiply, so field i is
        // weighted by 31^(21-i). Example: if chatBackground hashes to 1, topBarDivider to 2 and
        // every other field to 0, the first step gives (31 + 2) * 31 = 1023. That value is then
        // multiplied by 31 once for each of the 19 later steps.
        return Long.hashCode(this.sendButtonText) + hashStep(this.sendButtonBackground, hashStep(this.aiBadgeActiveText, hashStep(this.aiBadgeActiveBackground, hashStep(this.aiBadgeText, hashStep(this.aiBadgeBackground, hashStep(this.tableDivider, hashStep(this.tableHeaderBackground, hashStep(this.actionButtonIcon, hashStep(this.actionButtonBackground, hashStep(this.inputIcon, hashStep(this.inputPlaceholder, hashStep(this.inputFieldBackground, hashStep(this.inputBarBackground, hashStep(this.assistantSecondaryText, hashStep(this.assistantText, hashStep(this.assistantBubbleBorder, hashStep(this.assistantBubble, hashStep(this.userBubbleText, hashStep(this.userBubble, hashStep(this.topBarDivider, iHashCode, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Formats every color first, then joins each value with its field name in constructor
        // order.
        String chatBackgroundStr = FinanceChatActionsKt.colorText(this.chatBackground);
        String topBarDividerStr = FinanceChatActionsKt.colorText(this.topBarDivider);
        String userBubbleStr = FinanceChatActionsKt.colorText(this.userBubble);
        String userBubbleTextStr = FinanceChatActionsKt.colorText(this.userBubbleText);
        String assistantBubbleStr = FinanceChatActionsKt.colorText(this.assistantBubble);
        String assistantBubbleBorderStr = FinanceChatActionsKt.colorText(this.assistantBubbleBorder);
        String assistantTextStr = FinanceChatActionsKt.colorText(this.assistantText);
        String assistantSecondaryTextStr = FinanceChatActionsKt.colorText(this.assistantSecondaryText);
        String inputBarBackgroundStr = FinanceChatActionsKt.colorText(this.inputBarBackground);
        String inputFieldBackgroundStr = FinanceChatActionsKt.colorText(this.inputFieldBackground);
        String inputPlaceholderStr = FinanceChatActionsKt.colorText(this.inputPlaceholder);
        String inputIconStr = FinanceChatActionsKt.colorText(this.inputIcon);
        String actionButtonBackgroundStr = FinanceChatActionsKt.colorText(this.actionButtonBackground);
        String actionButtonIconStr = FinanceChatActionsKt.colorText(this.actionButtonIcon);
        String tableHeaderBackgroundStr = FinanceChatActionsKt.colorText(this.tableHeaderBackground);
        String tableDividerStr = FinanceChatActionsKt.colorText(this.tableDivider);
        String aiBadgeBackgroundStr = FinanceChatActionsKt.colorText(this.aiBadgeBackground);
        String aiBadgeTextStr = FinanceChatActionsKt.colorText(this.aiBadgeText);
        String aiBadgeActiveBackgroundStr = FinanceChatActionsKt.colorText(this.aiBadgeActiveBackground);
        String aiBadgeActiveTextStr = FinanceChatActionsKt.colorText(this.aiBadgeActiveText);
        String sendButtonBackgroundStr = FinanceChatActionsKt.colorText(this.sendButtonBackground);
        String sendButtonTextStr = FinanceChatActionsKt.colorText(this.sendButtonText);
        StringBuilder sb = new StringBuilder("FinanceChatColors(chatBackground=");
        sb.append(chatBackgroundStr);
        sb.append(", topBarDivider=");
        sb.append(topBarDividerStr);
        sb.append(", userBubble=");
        // Each y call appends a value, the next field's label, that field's value and the label
        // after it. The chain must stay in step, because the label passed last is the one whose
        // value opens the next call.
        y(sb, userBubbleStr, ", userBubbleText=", userBubbleTextStr, ", assistantBubble=");
        y(sb, assistantBubbleStr, ", assistantBubbleBorder=", assistantBubbleBorderStr, ", assistantText=");
        y(sb, assistantTextStr, ", assistantSecondaryText=", assistantSecondaryTextStr, ", inputBarBackground=");
        y(sb, inputBarBackgroundStr, ", inputFieldBackground=", inputFieldBackgroundStr, ", inputPlaceholder=");
        y(sb, inputPlaceholderStr, ", inputIcon=", inputIconStr, ", actionButtonBackground=");
        y(sb, actionButtonBackgroundStr, ", actionButtonIcon=", actionButtonIconStr, ", tableHeaderBackground=");
        y(sb, tableHeaderBackgroundStr, ", tableDivider=", tableDividerStr, ", aiBadgeBackground=");
        y(sb, aiBadgeBackgroundStr, ", aiBadgeText=", aiBadgeTextStr, ", aiBadgeActiveBackground=");
        y(sb, aiBadgeActiveBackgroundStr, ", aiBadgeActiveText=", aiBadgeActiveTextStr, ", sendButtonBackground=");
        // Closes with the last two fields and the parenthesis. The result has the form
        // FinanceChatColors(chatBackground=..., ..., sendButtonText=...).
        return sb.append(sendButtonBackgroundStr).append(", sendButtonText=").append(sendButtonTextStr).append(")").toString();
    }

    /** One step of the hash: (acc + hash(color)) * factor. */
    private static int hashStep(long color, int acc, int factor) {
        // Int arithmetic wraps on overflow, which does no harm in a hash. For example, acc 2, a
        // color hash of 5 and factor 31 give (2 + 5) * 31 = 217.
        return (acc + Long.hashCode(color)) * factor;
    }

    /**
     * Appends a, b, c and d in that order and adds no separators of its own, so the caller puts
     * the separators inside the strings.
     */
    private static void y(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
