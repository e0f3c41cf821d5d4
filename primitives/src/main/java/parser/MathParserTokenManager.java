/*
 * Turns the characters of a shared JavaCharStream into Token objects for the parser, one longest
 * match per getNextToken call. Each call skips a fixed set of low characters, then tries fixed
 * operator spellings one character at a time (jjMoveStringLiteralDfa0_0 to Dfa2_0). When a longer
 * or non-literal token is possible, it hands over to a 306-state NFA in jjMoveNfa_0. Both paths
 * leave their best result in jjmatchedKind and jjmatchedPos, and getNextToken backs the stream up
 * to that point before building the token. Every field is static, so construct once and use ReInit
 * to change streams.
 */
package parser;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The constructors only bind the static stream. All scanning state and methods are static, so
 * every instance shares one scanner and an instance holds nothing of its own.
 */
public class MathParserTokenManager implements MathParserConstants {
    public static PrintStream debugStream = System.out;

    /**
     * Assigns a static field, so the new stream applies to the whole class rather than to one
     * instance.
     */
    public static void setDebugStream(PrintStream ds) {
        debugStream = ds;
    }

    /**
     * Decides where the NFA should resume once the literal steps can go no further. Bit k of
     * active0, or bit k-64 of active1, means the literal of kind k is still a candidate; pos is
     * the index of the last character those steps consumed. A non-negative result is an NFA state
     * that can still grow a longer token from the same prefix, and -1 means none. For kind 40 it
     * sets jjmatchedKind itself.
     */
    private static final int jjStopStringLiteralDfa_0(int pos, long active0, long active1) {
        switch (pos) {
        case 0:
            // Example: a first character of code 38 records kind 65 and keeps bit 49 live. If the
            // next character is not code 61, the NFA resumes in state 28, where a second code-38
            // character yields kind 36.
            if ((active0 & 0x2000000000000L) != 0L || (active1 & 0x2L) != 0L) return 28;
            if ((active0 & 0x4000000000000L) != 0L || (active1 & 0x4L) != 0L) return 23;
            // Bit 47 comes from a first character of code 42. State 35 then accepts a second
            // code-42 character as kind 40, which replaces the one-character kind 63 because it is
            // longer.
            if ((active0 & 0x8000800000000000L) != 0L) return 35;
            // A first character of code 94 records no kind in jjMoveStringLiteralDfa0_0. So when
            // its two-character literal fails, this branch makes the lone character a kind-40
            // token, and -1 stops further NFA matching.
            if ((active0 & 0x8000000000000L) != 0L) {
                jjmatchedKind = 40;
                return -1;
            }
            if ((active1 & 0x8000L) != 0L) return 306;
            if ((active0 & 0x40000000000000L) != 0L || (active1 & 0x20000L) != 0L) return 56;
            return -1;
        case 1:
            // At position 1 the kind is only written when nothing past position 0 was recorded, so
            // a longer match found earlier is never shortened.
            if ((active0 & 0x8000000000000L) != 0L) {
                if (jjmatchedPos == 0) {
                    jjmatchedKind = 40;
                    jjmatchedPos = 0;
                }
                return -1;
            }
            return -1;
        default:
            return -1;
        }
    }

    /**
     * The NFA starts at pos + 1 because curChar already holds the character after the last one the
     * literal steps used. When the stop step gives -1, jjMoveNfa_0 gets a state no case handles,
     * adds nothing, and returns pos + 2 with the match fields untouched. getNextToken then backs
     * up over the unused character.
     */
    private static final int jjStartNfa_0(int pos,
                                          long active0,
                                          long active1) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
    }

    /**
     * Returns the count of characters consumed, one more than the zero-based end position. A
     * two-character literal ends at position 1 and returns 2, so getNextToken finds jjmatchedPos +
     * 1 equal to curPos and needs no backup.
     */
    private static int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Branches on the first character of a token. A character that can only be a one-character
     * literal stops at once. One that may start a longer literal records the short kind as a
     * fallback and passes the longer candidates' bits to jjMoveStringLiteralDfa1_0. Any other
     * character starts the NFA in state 3 at position 0.
     */
    private static int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
        case 33:
            jjmatchedKind = 57;
            return jjMoveStringLiteralDfa1_0(0x400000000L, 0x0L);
        case 37:
            jjmatchedKind = 67;
            return jjMoveStringLiteralDfa1_0(0x10000000000000L, 0x0L);
        case 38:
            jjmatchedKind = 65;
            return jjMoveStringLiteralDfa1_0(0x2000000000000L, 0x0L);
        case 39:
            return jjStopAtPos(0, 95);
        case 40:
            return jjStopAtPos(0, 73);
        case 41:
            return jjStopAtPos(0, 74);
        case 42:
            jjmatchedKind = 63;
            return jjMoveStringLiteralDfa1_0(0x800000000000L, 0x0L);
        case 43:
            jjmatchedKind = 61;
            return jjMoveStringLiteralDfa1_0(0x204000000000L, 0x0L);
        case 44:
            return jjStopAtPos(0, 80);
        case 45:
            jjmatchedKind = 62;
            // Besides the active0 candidates, this first character keeps bit 30 of active1 live.
            // That is kind 94 (64 + 30), completed when the next character is code 62.
            return jjMoveStringLiteralDfa1_0(0x408000000000L, 0x40000000L);
        case 46:
            jjmatchedKind = 81;
            return jjMoveStringLiteralDfa1_0(0x40000000000000L, 0x0L);
        case 47:
            jjmatchedKind = 64;
            return jjMoveStringLiteralDfa1_0(0x1000000000000L, 0x0L);
        case 58:
            jjmatchedKind = 60;
            return jjMoveStringLiteralDfa1_0(0x20000000L, 0x0L);
        case 59:
            // Code 59 is a complete kind-79 token by itself but can also begin the NFA path
            // through state 306. So the kind is recorded and the NFA continues, and a longer path
            // ending in state 54 overwrites it with kind 72.
            return jjStartNfaWithStates_0(0, 79, 306);
        case 60:
            jjmatchedKind = 56;
            return jjMoveStringLiteralDfa1_0(0x80100000000L, 0x0L);
        case 61:
            jjmatchedKind = 53;
            return jjMoveStringLiteralDfa1_0(0xc0000000L, 0x0L);
        case 62:
            jjmatchedKind = 55;
            return jjMoveStringLiteralDfa1_0(0x100200000000L, 0x0L);
        case 63:
            return jjStopAtPos(0, 59);
        case 91:
            return jjStopAtPos(0, 77);
        case 93:
            return jjStopAtPos(0, 78);
        case 94:
            // No fallback kind is set here. If the second character does not complete the literal,
            // jjStopStringLiteralDfa_0 supplies kind 40 instead.
            return jjMoveStringLiteralDfa1_0(0x8000000000000L, 0x0L);
        case 123:
            return jjStopAtPos(0, 75);
        case 124:
            jjmatchedKind = 66;
            return jjMoveStringLiteralDfa1_0(0x4000000000000L, 0x0L);
        case 125:
            return jjStopAtPos(0, 76);
        case 126:
            return jjStopAtPos(0, 58);
        default:
            // Numbers, names, keyword spellings, quoted text and every other non-literal start
            // reach the NFA through state 3.
            return jjMoveNfa_0(3, 0);
        }
    }

    /**
     * Reads the second character and checks which live two-character literal it completes. If the
     * stream ends, the stop step runs for position 0 and 1 is returned, so the one-character kind
     * the caller recorded stays the match. With no completion it falls back to the NFA from the
     * state jjStopStringLiteralDfa_0 picks.
     */
    private static int jjMoveStringLiteralDfa1_0(long active0,
                                                 long active1) {
        try {
            curChar = JavaCharStream.readChar();
        } catch (IOException ioe) {
            jjStopStringLiteralDfa_0(0, active0, active1);
            return 1;
        }
        switch (curChar) {
        case 43:
            if ((active0 & 0x4000000000L) != 0L) return jjStopAtPos(1, 38);
            break;
        case 45:
            if ((active0 & 0x8000000000L) != 0L) return jjStopAtPos(1, 39);
            break;
        case 46:
            if ((active0 & 0x40000000000000L) != 0L) return jjStopAtPos(1, 54);
            break;
        case 60:
            if ((active0 & 0x80000000000L) != 0L) return jjStopAtPos(1, 43);
            break;
        case 61:
            // Each bit tested here is set by a different first character, so at most one branch
            // can apply for a given token.
            if ((active0 & 0x20000000L) != 0L) return jjStopAtPos(1, 29);
            else if ((active0 & 0x80000000L) != 0L) {
                // Kind 31 is only a fallback here, with no early return. A third character may
                // still extend the match to kind 30, so control falls through to the
                // three-character step.
                jjmatchedKind = 31;
                jjmatchedPos = 1;
            } else if ((active0 & 0x100000000L) != 0L) return jjStopAtPos(1, 32);
            else if ((active0 & 0x200000000L) != 0L) return jjStopAtPos(1, 33);
            else if ((active0 & 0x400000000L) != 0L) return jjStopAtPos(1, 34);
            else if ((active0 & 0x200000000000L) != 0L) return jjStopAtPos(1, 45);
            else if ((active0 & 0x400000000000L) != 0L) return jjStopAtPos(1, 46);
            else if ((active0 & 0x800000000000L) != 0L) return jjStopAtPos(1, 47);
            else if ((active0 & 0x1000000000000L) != 0L) return jjStopAtPos(1, 48);
            else if ((active0 & 0x2000000000000L) != 0L) return jjStopAtPos(1, 49);
            else if ((active0 & 0x4000000000000L) != 0L) return jjStopAtPos(1, 50);
            else if ((active0 & 0x8000000000000L) != 0L) return jjStopAtPos(1, 51);
            else if ((active0 & 0x10000000000000L) != 0L) return jjStopAtPos(1, 52);
            // Only bit 30 is offered as a three-character candidate, and jjMoveStringLiteralDfa2_0
            // intersects it with the live set. Example: code 46 then 61 leaves no candidate. The
            // NFA resumes in state 56, finds no digit, and the token stays kind 81 with length 1.
            return jjMoveStringLiteralDfa2_0(active0, 0x40000000L, active1, 0L);
        case 62:
            if ((active0 & 0x100000000000L) != 0L) return jjStopAtPos(1, 44);
            else if ((active1 & 0x40000000L) != 0L) return jjStopAtPos(1, 94);
            break;
        default:
            break;
        }
        // No two-character literal was completed. The NFA resumes from position 0 with curChar
        // holding the second character.
        return jjStartNfa_0(0, active0, active1);
    }

    /**
     * Handles the one three-character literal. The &= narrows each live set to candidates that
     * survived two characters and still have a third; if none remain, the NFA resumes as if the
     * second step had failed. Example: three code-61 characters stop at position 2 as kind 30.
     * With a different third character the NFA gets state -1 and returns 3, and getNextToken backs
     * up one character to the recorded kind 31.
     */
    private static int jjMoveStringLiteralDfa2_0(long old0,
                                                 long active0,
                                                 long old1,
                                                 long active1) {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(0, old0, old1);
        try {
            curChar = JavaCharStream.readChar();
        } catch (IOException ioe) {
            // If the stream ends after two characters, 2 is returned and the kind recorded at
            // position 1 stands.
            jjStopStringLiteralDfa_0(1, active0, 0L);
            return 2;
        }
        switch (curChar) {
        case 61:
            if ((active0 & 0x40000000L) != 0L) return jjStopAtPos(2, 30);
            break;
        default:
            break;
        }
        return jjStartNfa_0(1, active0, 0L);
    }

    /**
     * Records a complete token of the given kind, then lets the NFA try to extend it from the
     * given state, counting positions from pos + 1. At end of input the recorded kind is the
     * match.
     */
    private static int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try {
            curChar = JavaCharStream.readChar();
        } catch (IOException e) {
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Bit sets for characters of code 128 and above, four 64-bit words covering 256 values.
     * jjCanMove_0 and jjCanMove_1 index them with the byte split computed in jjMoveNfa_0.
     */
    static final long[] jjbitVec0 = { 0x0L, 0x0L, 0x0L, 0x1L };
    static final long[] jjbitVec1 = { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };
    static final long[] jjbitVec3 = { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };

    /**
     * Runs the NFA from startState one character per round and returns the position just past the
     * last character read. jjstateSet holds two lists of up to 306 states, one in each half. The
     * current round reads one half while successors go to the other, and the halves swap each
     * round. Within a round, kind keeps the lowest-numbered token accepted on that character, so
     * lower kinds win at equal length, and a later, longer match always replaces an earlier one.
     */
    private static int jjMoveNfa_0(int startState, int curPos) {
        int startsAt = 0;
        // The start state sits alone at index 0, so the first round writes its successors into the
        // upper half from index 306.
        jjnewStateCnt = 306;
        int i = 1;
        jjstateSet[0] = startState;
        // Sentinel meaning no state accepted the current character; it is reset after each round.
        int kind = 0x7fffffff;
        for (;;) {
            // Bumping the round number makes every jjrounds stamp from the previous round stale,
            // so jjCheckNAdd can queue each state again. At the top of the int range all stamps
            // are reset before reuse.
            if (++jjround == 0x7fffffff) ReInitRounds();
            // Codes below 64 are tested against a 64-bit mask indexed by the code itself. Codes
            // below 128 use a mask indexed by the low six bits, and higher codes go through the
            // bit tables.
            if (curChar < 64) {
                long l = 1L << curChar;
                do {
                    // Walks the current list from its end down to startsAt. States added during
                    // the walk land in the other half and are processed next round.
                    switch (jjstateSet[--i]) {
                    case 3:
                        // The mask has bits 48 to 57 set, and the same test recurs in the states
                        // that take runs of such characters. From state 3 it starts kind 83 and
                        // queues jjnextStates entries 0 to 4: states 295, 296, 301, 302 and 305.
                        if ((0x3ff000000000000L & l) != 0L) {
                            // Every accepting state lowers kind only if its own kind is smaller.
                            // This is how the lower number wins among matches ending on the same
                            // character.
                            if (kind > 83) kind = 83;
                            jjCheckNAddStates(0, 4);
                        } else if (curChar == 34) jjCheckNAddStates(5, 7);
                        else if (curChar == 46) jjCheckNAdd(56);
                        else if (curChar == 59) jjCheckNAddTwoStates(53, 54);
                        else if (curChar == 42) jjstateSet[jjnewStateCnt++] = 35;
                        else if (curChar == 38) jjstateSet[jjnewStateCnt++] = 28;
                        break;
                    // Reached when the literal steps hand over after a code-38 character; a second
                    // code-38 character makes kind 36.
                    case 28:
                        if (curChar == 38)
                            if (kind > 36) kind = 36;
                        break;
                    case 29:
                        if (curChar == 38) jjstateSet[jjnewStateCnt++] = 28;
                        break;
                    // Reached when the literal steps hand over after a code-42 character; a second
                    // code-42 character makes kind 40.
                    case 35:
                        if (curChar == 42)
                            if (kind > 40) kind = 40;
                        break;
                    case 36:
                        if (curChar == 42) jjstateSet[jjnewStateCnt++] = 35;
                        break;
                    case 52:
                        if (curChar == 59) jjCheckNAddTwoStates(53, 54);
                        break;
                    case 53:
                    case 306:
                        // States 53 and 306 loop over characters whose bit is in 0x100003600 (bits
                        // 9, 10, 12, 13 and 32) and always queue state 54. State 54 takes a
                        // code-125 character as kind 72. So code 59, any run of such characters,
                        // then code 125 form one kind-72 token.
                        if ((0x100003600L & l) != 0L) jjCheckNAddTwoStates(53, 54);
                        break;
                    case 55:
                        if (curChar == 46) jjCheckNAdd(56);
                        break;
                    case 56:
                        // Digits after a code-46 character: each one accepts kind 82 and keeps
                        // state 57 live. State 57 lets a code-69 character lead on to states 58
                        // and 59, which are jjnextStates entries 74 and 75.
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 82) kind = 82;
                        jjCheckNAddTwoStates(56, 57);
                        break;
                    case 58:
                        // State 58 takes one character from mask 0x280000000000 (bits 43 and 45)
                        // before the digits of state 59. Since state 57 queues both states, that
                        // character is optional.
                        if ((0x280000000000L & l) != 0L) jjCheckNAdd(59);
                        break;
                    case 59:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 82) kind = 82;
                        jjCheckNAdd(59);
                        break;
                    case 66:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 90) kind = 90;
                        jjstateSet[jjnewStateCnt++] = 66;
                        break;
                    case 68:
                        // State 68 holds the body of a run opened by code 96; any allowed
                        // character queues 68 and 69 again. State 69 closes the run with another
                        // code-96 character as kind 92.
                        if ((0xffffff7bffffd9ffL & l) != 0L) jjAddStates(8, 9);
                        break;
                    case 70:
                        if (curChar == 34) jjCheckNAddStates(5, 7);
                        break;
                    case 71:
                        // States 71, 72 and 74 (jjnextStates entries 5 to 7) follow text opened by
                        // a code-34 character. State 71 takes any character its masks allow and
                        // repeats the trio, 72 starts an escape on code 92, and 74 closes the
                        // token as kind 93 on another code-34 character.
                        if ((0xfffffffbffffdbffL & l) != 0L) jjCheckNAddStates(5, 7);
                        break;
                    case 73:
                        // After the escape character, one character from these masks returns to
                        // the body.
                        if ((0x8400000000L & l) != 0L) jjCheckNAddStates(5, 7);
                        break;
                    case 74:
                        if (curChar == 34 && kind > 93) kind = 93;
                        break;
                    case 75:
                        // State 75 takes a first digit from bits 48 to 55 and may be followed by
                        // one more through state 76. State 77 allows only bits 48 to 51 as a first
                        // digit, so a third digit can follow through 78 and 76. Every path returns
                        // to the body trio.
                        if ((0xff000000000000L & l) != 0L) jjCheckNAddStates(10, 13);
                        break;
                    case 76:
                        if ((0xff000000000000L & l) != 0L) jjCheckNAddStates(5, 7);
                        break;
                    case 77:
                        if ((0xf000000000000L & l) != 0L) jjstateSet[jjnewStateCnt++] = 78;
                        break;
                    case 78:
                        if ((0xff000000000000L & l) != 0L) jjCheckNAdd(76);
                        break;
                    case 294:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 83) kind = 83;
                        jjCheckNAddStates(0, 4);
                        break;
                    // From a leading digit there are three routes. States 295 and 296 read digits
                    // and then a code-46 character into 297, whose digits accept kind 82. States
                    // 301 and 302 read digits and then allow a code-69 character without one.
                    // State 305 accepts plain digit runs as kind 83.
                    case 295:
                        if ((0x3ff000000000000L & l) != 0L) jjCheckNAddTwoStates(295, 296);
                        break;
                    case 296:
                        if (curChar == 46) jjCheckNAdd(297);
                        break;
                    case 297:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 82) kind = 82;
                        jjCheckNAddTwoStates(297, 298);
                        break;
                    case 299:
                        if ((0x280000000000L & l) != 0L) jjCheckNAdd(300);
                        break;
                    case 300:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 82) kind = 82;
                        jjCheckNAdd(300);
                        break;
                    case 301:
                        if ((0x3ff000000000000L & l) != 0L) jjCheckNAddTwoStates(301, 302);
                        break;
                    case 303:
                        if ((0x280000000000L & l) != 0L) jjCheckNAdd(304);
                        break;
                    case 304:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 82) kind = 82;
                        jjCheckNAdd(304);
                        break;
                    case 305:
                        if ((0x3ff000000000000L & l) == 0L) break;
                        if (kind > 83) kind = 83;
                        jjCheckNAdd(305);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else if (curChar < 128) {
                // The code lies between 64 and 127, so only its low six bits pick the mask bit.
                // Bit k stands for code 64 + k.
                long l = 1L << (curChar & 077);
                do {
                    switch (jjstateSet[--i]) {
                    // Many states below form chains: each accepts one fixed code and queues the
                    // next state, and the last state in a chain sets a low-numbered kind. States
                    // grouped under one case are the same step reached from different chains.
                    // Chains from codes 81 and 113 both end in state 0, so both spellings give
                    // kind 14.
                    case 0:
                        if (curChar == 116)
                            if (kind > 14) kind = 14;
                        break;
                    case 1:
                    case 4:
                    case 136:
                    case 143:
                        if (curChar == 105) jjCheckNAdd(0);
                        break;
                    case 2:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 1;
                        break;
                    case 3:
                        // Three independent tests run on the first character. This first one
                        // starts a kind-90 run through states 65 and 66 for any character in the
                        // mask, or a code-96 run through state 68. Keyword chains also start here,
                        // so a keyword and a kind-90 run of the same length tie and kind keeps the
                        // lower number. One more character kills the chain, and the run then wins
                        // by length.
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                            if (kind > 90) kind = 90;
                            jjCheckNAddTwoStates(65, 66);
                        } else if (curChar == 96) jjCheckNAdd(68);
                        else if (curChar == 94) {
                            if (kind > 40) kind = 40;
                        } else if (curChar == 124) jjstateSet[jjnewStateCnt++] = 23;
                        // The second test: characters with bit 5 or 37 in this mask (codes 69 and
                        // 101) are kind 86 on their own. The other listed codes open keyword
                        // chains through ranges of jjnextStates.
                        if ((0x2000000020L & l) != 0L) {
                            if (kind > 86) kind = 86;
                        } else if (curChar == 109) jjAddStates(14, 15);
                        else if (curChar == 77) jjAddStates(16, 17);
                        else if (curChar == 116) jjAddStates(18, 19);
                        else if (curChar == 84) jjAddStates(20, 21);
                        else if (curChar == 115) jjAddStates(22, 25);
                        else if (curChar == 83) jjAddStates(26, 29);
                        else if (curChar == 110) jjAddStates(30, 32);
                        else if (curChar == 78) jjAddStates(33, 35);
                        else if (curChar == 114) jjAddStates(36, 37);
                        else if (curChar == 82) jjAddStates(38, 39);
                        else if (curChar == 105) jjCheckNAddStates(40, 45);
                        else if (curChar == 73) jjCheckNAddStates(46, 51);
                        else if (curChar == 102) jjAddStates(52, 53);
                        else if (curChar == 70) jjAddStates(54, 55);
                        else if (curChar == 100) jjCheckNAddTwoStates(132, 126);
                        else if (curChar == 68) jjCheckNAddTwoStates(125, 126);
                        else if (curChar == 99) jjAddStates(56, 57);
                        else if (curChar == 67) jjAddStates(58, 59);
                        else if (curChar == 98) jjCheckNAddStates(60, 63);
                        else if (curChar == 66) jjCheckNAddStates(64, 67);
                        else if (curChar == 112) jjCheckNAdd(61);
                        else if (curChar == 80) jjCheckNAdd(61);
                        else if (curChar == 85) jjstateSet[jjnewStateCnt++] = 50;
                        else if (curChar == 117) jjstateSet[jjnewStateCnt++] = 46;
                        else if (curChar == 120) jjstateSet[jjnewStateCnt++] = 41;
                        else if (curChar == 88) jjstateSet[jjnewStateCnt++] = 39;
                        else if (curChar == 97) jjstateSet[jjnewStateCnt++] = 33;
                        else if (curChar == 65) jjstateSet[jjnewStateCnt++] = 31;
                        else if (curChar == 111) jjCheckNAdd(25);
                        else if (curChar == 79) jjCheckNAdd(25);
                        else if (curChar == 119) jjstateSet[jjnewStateCnt++] = 21;
                        else if (curChar == 87) jjstateSet[jjnewStateCnt++] = 17;
                        else if (curChar == 108) jjstateSet[jjnewStateCnt++] = 12;
                        else if (curChar == 76) jjstateSet[jjnewStateCnt++] = 9;
                        else if (curChar == 113) jjstateSet[jjnewStateCnt++] = 5;
                        else if (curChar == 81) jjstateSet[jjnewStateCnt++] = 2;
                        // Codes 101 and 69 are already taken by the kind-86 branch above. So their
                        // keyword chains need this separate third test rather than another branch
                        // of that chain.
                        if (curChar == 101) jjAddStates(68, 70);
                        else if (curChar == 69) jjAddStates(71, 73);
                        break;
                    case 5:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 4;
                        break;
                    case 6:
                        if (curChar == 113) jjstateSet[jjnewStateCnt++] = 5;
                        break;
                    case 7:
                        if (curChar == 100)
                            if (kind > 20) kind = 20;
                        break;
                    // Several chains converge on this step: one code-97 character, then state 7
                    // ends them all as kind 20.
                    case 8:
                    case 11:
                    case 206:
                    case 214:
                        if (curChar == 97) jjCheckNAdd(7);
                        break;
                    case 9:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 8;
                        break;
                    case 10:
                        if (curChar == 76) jjstateSet[jjnewStateCnt++] = 9;
                        break;
                    case 12:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 11;
                        break;
                    case 13:
                        if (curChar == 108) jjstateSet[jjnewStateCnt++] = 12;
                        break;
                    case 14:
                        if (curChar == 101)
                            if (kind > 28) kind = 28;
                        break;
                    case 15:
                    case 19:
                        if (curChar == 108) jjCheckNAdd(14);
                        break;
                    case 16:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 15;
                        break;
                    case 17:
                        if (curChar == 104) jjstateSet[jjnewStateCnt++] = 16;
                        break;
                    case 18:
                        if (curChar == 87) jjstateSet[jjnewStateCnt++] = 17;
                        break;
                    case 20:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 19;
                        break;
                    case 21:
                        if (curChar == 104) jjstateSet[jjnewStateCnt++] = 20;
                        break;
                    case 22:
                        if (curChar == 119) jjstateSet[jjnewStateCnt++] = 21;
                        break;
                    case 23:
                        if (curChar == 124)
                            if (kind > 35) kind = 35;
                        break;
                    case 24:
                        if (curChar == 124) jjstateSet[jjnewStateCnt++] = 23;
                        break;
                    case 25:
                        if (curChar == 114)
                            if (kind > 35) kind = 35;
                        break;
                    case 26:
                        if (curChar == 79) jjCheckNAdd(25);
                        break;
                    case 27:
                        if (curChar == 111) jjCheckNAdd(25);
                        break;
                    case 30:
                        if (curChar == 100)
                            if (kind > 36) kind = 36;
                        break;
                    case 31:
                    case 33:
                        if (curChar == 110) jjCheckNAdd(30);
                        break;
                    case 32:
                        if (curChar == 65) jjstateSet[jjnewStateCnt++] = 31;
                        break;
                    case 34:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 33;
                        break;
                    case 37:
                        if (curChar == 94)
                            if (kind > 40) kind = 40;
                        break;
                    case 38:
                        if (curChar == 114)
                            if (kind > 41) kind = 41;
                        break;
                    case 39:
                    case 41:
                        if (curChar == 111) jjCheckNAdd(38);
                        break;
                    case 40:
                        if (curChar == 88) jjstateSet[jjnewStateCnt++] = 39;
                        break;
                    case 42:
                        if (curChar == 120) jjstateSet[jjnewStateCnt++] = 41;
                        break;
                    case 43:
                        if (curChar == 110)
                            if (kind > 71) kind = 71;
                        break;
                    case 44:
                    case 48:
                        if (curChar == 111) jjCheckNAdd(43);
                        break;
                    case 45:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 44;
                        break;
                    case 46:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 45;
                        break;
                    case 47:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 46;
                        break;
                    case 49:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 48;
                        break;
                    case 50:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 49;
                        break;
                    case 51:
                        if (curChar == 85) jjstateSet[jjnewStateCnt++] = 50;
                        break;
                    case 54:
                    case 306:
                        if (curChar == 125)
                            if (kind > 72) kind = 72;
                        break;
                    case 57:
                        if (curChar == 69) jjAddStates(74, 75);
                        break;
                    case 60:
                        if ((0x2000000020L & l) != 0L)
                            if (kind > 86) kind = 86;
                        break;
                    case 61:
                        // Codes 112 and 80 both lead here from state 3, and a following code-105
                        // character gives kind 87.
                        if (curChar == 105)
                            if (kind > 87) kind = 87;
                        break;
                    case 62:
                        if (curChar == 80) jjCheckNAdd(61);
                        break;
                    case 63:
                        if (curChar == 112) jjCheckNAdd(61);
                        break;
                    case 65:
                        // State 65 loops on the same mask that starts a kind-90 run, and each
                        // character keeps state 66 live.
                        if ((0x7fffffe87fffffeL & l) == 0L) break;
                        if (kind > 90) kind = 90;
                        jjCheckNAddTwoStates(65, 66);
                        break;
                    case 66:
                        // This mask differs from state 65's only in bit 31. So that one character
                        // may appear while state 65 is looping but cannot follow once a digit has
                        // moved the run into state 66 alone.
                        if ((0x7fffffe07fffffeL & l) == 0L) break;
                        if (kind > 90) kind = 90;
                        jjCheckNAdd(66);
                        break;
                    case 67:
                        if (curChar == 96) jjCheckNAdd(68);
                        break;
                    case 68:
                        if ((0xfffffffeefffffffL & l) != 0L) jjCheckNAddTwoStates(68, 69);
                        break;
                    case 69:
                        if (curChar == 96 && kind > 92) kind = 92;
                        break;
                    case 71:
                        if ((0xffffffffefffffffL & l) != 0L) jjCheckNAddStates(5, 7);
                        break;
                    case 72:
                        if (curChar == 92) jjAddStates(76, 78);
                        break;
                    case 73:
                        if ((0x14404410000000L & l) != 0L) jjCheckNAddStates(5, 7);
                        break;
                    case 79:
                        if (curChar == 66) jjCheckNAddStates(64, 67);
                        break;
                    case 80:
                        if (curChar == 110)
                            if (kind > 6) kind = 6;
                        break;
                    case 81:
                    case 92:
                        if (curChar == 105) jjCheckNAdd(80);
                        break;
                    case 82:
                        if (curChar == 103) jjstateSet[jjnewStateCnt++] = 81;
                        break;
                    case 83:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 82;
                        break;
                    case 84:
                        if (curChar == 121)
                            if (kind > 7) kind = 7;
                        break;
                    case 85:
                        if (curChar == 107)
                            if (kind > 8) kind = 8;
                        break;
                    case 86:
                    case 95:
                        if (curChar == 97) jjCheckNAdd(85);
                        break;
                    case 87:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 86;
                        break;
                    case 88:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 87;
                        break;
                    case 89:
                        if (curChar == 101)
                            if (kind > 14) kind = 14;
                        break;
                    case 90:
                    case 98:
                        if (curChar == 121) jjCheckNAdd(89);
                        break;
                    case 91:
                        if (curChar == 98) jjCheckNAddStates(60, 63);
                        break;
                    case 93:
                        if (curChar == 103) jjstateSet[jjnewStateCnt++] = 92;
                        break;
                    case 94:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 93;
                        break;
                    case 96:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 95;
                        break;
                    case 97:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 96;
                        break;
                    case 99:
                        if (curChar == 67) jjAddStates(58, 59);
                        break;
                    case 100:
                        if (curChar == 101)
                            if (kind > 9) kind = 9;
                        break;
                    case 101:
                    case 111:
                        if (curChar == 115) jjCheckNAdd(100);
                        break;
                    case 102:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 101;
                        break;
                    case 103:
                        if (curChar == 101)
                            if (kind > 10) kind = 10;
                        break;
                    case 104:
                    case 113:
                        if (curChar == 117) jjCheckNAdd(103);
                        break;
                    case 105:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 104;
                        break;
                    case 106:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 105;
                        break;
                    case 107:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 106;
                        break;
                    case 108:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 107;
                        break;
                    case 109:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 108;
                        break;
                    case 110:
                        if (curChar == 99) jjAddStates(56, 57);
                        break;
                    case 112:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 111;
                        break;
                    case 114:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 113;
                        break;
                    case 115:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 114;
                        break;
                    case 116:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 115;
                        break;
                    case 117:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 116;
                        break;
                    case 118:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 117;
                        break;
                    case 119:
                        if (curChar == 68) jjCheckNAddTwoStates(125, 126);
                        break;
                    case 120:
                        if (curChar == 116)
                            if (kind > 11) kind = 11;
                        break;
                    case 121:
                    case 128:
                        if (curChar == 108) jjCheckNAdd(120);
                        break;
                    case 122:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 121;
                        break;
                    case 123:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 122;
                        break;
                    case 124:
                        if (curChar == 102) jjstateSet[jjnewStateCnt++] = 123;
                        break;
                    case 125:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 124;
                        break;
                    case 126:
                        if (curChar == 111)
                            if (kind > 12) kind = 12;
                        break;
                    case 127:
                        if (curChar == 100) jjCheckNAddTwoStates(132, 126);
                        break;
                    case 129:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 128;
                        break;
                    case 130:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 129;
                        break;
                    case 131:
                        if (curChar == 102) jjstateSet[jjnewStateCnt++] = 130;
                        break;
                    case 132:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 131;
                        break;
                    case 133:
                        if (curChar == 69) jjAddStates(71, 73);
                        break;
                    case 134:
                        if (curChar == 100)
                            if (kind > 13) kind = 13;
                        break;
                    case 135:
                    case 142:
                        if (curChar == 110) jjCheckNAdd(134);
                        break;
                    case 137:
                        if (curChar == 120) jjstateSet[jjnewStateCnt++] = 136;
                        break;
                    case 138:
                        if (curChar == 101)
                            if (kind > 15) kind = 15;
                        break;
                    case 139:
                    case 145:
                        if (curChar == 115) jjCheckNAdd(138);
                        break;
                    case 140:
                        if (curChar == 108) jjstateSet[jjnewStateCnt++] = 139;
                        break;
                    case 141:
                        if (curChar == 101) jjAddStates(68, 70);
                        break;
                    case 144:
                        if (curChar == 120) jjstateSet[jjnewStateCnt++] = 143;
                        break;
                    case 146:
                        if (curChar == 108) jjstateSet[jjnewStateCnt++] = 145;
                        break;
                    case 147:
                        if (curChar == 70) jjAddStates(54, 55);
                        break;
                    case 148:
                        if (curChar == 101)
                            if (kind > 16) kind = 16;
                        break;
                    case 149:
                    case 155:
                        if (curChar == 115) jjCheckNAdd(148);
                        break;
                    case 150:
                        if (curChar == 108) jjstateSet[jjnewStateCnt++] = 149;
                        break;
                    case 151:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 150;
                        break;
                    case 152:
                        if (curChar == 114)
                            if (kind > 17) kind = 17;
                        break;
                    case 153:
                    case 158:
                        if (curChar == 111) jjCheckNAdd(152);
                        break;
                    case 154:
                        if (curChar == 102) jjAddStates(52, 53);
                        break;
                    case 156:
                        if (curChar == 108) jjstateSet[jjnewStateCnt++] = 155;
                        break;
                    case 157:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 156;
                        break;
                    case 159:
                        if (curChar == 73) jjCheckNAddStates(46, 51);
                        break;
                    case 160:
                        if (curChar == 102)
                            if (kind > 18) kind = 18;
                        break;
                    case 161:
                        if (curChar == 110)
                            if (kind > 19) kind = 19;
                        break;
                    case 162:
                        if (curChar == 116)
                            if (kind > 68) kind = 68;
                        break;
                    case 163:
                    case 186:
                        if (curChar == 99) jjCheckNAdd(162);
                        break;
                    case 164:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 163;
                        break;
                    case 165:
                        if (curChar == 115) jjstateSet[jjnewStateCnt++] = 164;
                        break;
                    case 166:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 165;
                        break;
                    case 167:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 166;
                        break;
                    case 168:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 167;
                        break;
                    case 169:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 168;
                        break;
                    case 170:
                        if (curChar == 116)
                            if (kind > 88) kind = 88;
                        break;
                    case 171:
                    case 193:
                        if (curChar == 115) jjCheckNAdd(170);
                        break;
                    case 172:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 171;
                        break;
                    case 173:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 172;
                        break;
                    case 174:
                        if (curChar == 99) jjstateSet[jjnewStateCnt++] = 173;
                        break;
                    case 175:
                        if (curChar == 95) jjstateSet[jjnewStateCnt++] = 174;
                        break;
                    case 176:
                        if (curChar == 121)
                            if (kind > 89) kind = 89;
                        break;
                    case 177:
                    case 198:
                        if (curChar == 116) jjCheckNAdd(176);
                        break;
                    case 178:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 177;
                        break;
                    case 179:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 178;
                        break;
                    case 180:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 179;
                        break;
                    case 181:
                        if (curChar == 102) jjstateSet[jjnewStateCnt++] = 180;
                        break;
                    case 182:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 181;
                        break;
                    case 183:
                        if (curChar == 102)
                            if (kind > 89) kind = 89;
                        break;
                    case 184:
                    case 204:
                        if (curChar == 110) jjCheckNAdd(183);
                        break;
                    case 185:
                        if (curChar == 105) jjCheckNAddStates(40, 45);
                        break;
                    case 187:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 186;
                        break;
                    case 188:
                        if (curChar == 115) jjstateSet[jjnewStateCnt++] = 187;
                        break;
                    case 189:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 188;
                        break;
                    case 190:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 189;
                        break;
                    case 191:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 190;
                        break;
                    case 192:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 191;
                        break;
                    case 194:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 193;
                        break;
                    case 195:
                        if (curChar == 111) jjstateSet[jjnewStateCnt++] = 194;
                        break;
                    case 196:
                        if (curChar == 99) jjstateSet[jjnewStateCnt++] = 195;
                        break;
                    case 197:
                        if (curChar == 95) jjstateSet[jjnewStateCnt++] = 196;
                        break;
                    case 199:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 198;
                        break;
                    case 200:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 199;
                        break;
                    case 201:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 200;
                        break;
                    case 202:
                        if (curChar == 102) jjstateSet[jjnewStateCnt++] = 201;
                        break;
                    case 203:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 202;
                        break;
                    case 205:
                        if (curChar == 82) jjAddStates(38, 39);
                        break;
                    case 207:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 206;
                        break;
                    case 208:
                        if (curChar == 110)
                            if (kind > 23) kind = 23;
                        break;
                    case 209:
                    case 216:
                        if (curChar == 114) jjCheckNAdd(208);
                        break;
                    case 210:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 209;
                        break;
                    case 211:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 210;
                        break;
                    case 212:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 211;
                        break;
                    case 213:
                        if (curChar == 114) jjAddStates(36, 37);
                        break;
                    case 215:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 214;
                        break;
                    case 217:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 216;
                        break;
                    case 218:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 217;
                        break;
                    case 219:
                        if (curChar == 101) jjstateSet[jjnewStateCnt++] = 218;
                        break;
                    case 220:
                        if (curChar == 78) jjAddStates(33, 35);
                        break;
                    case 221:
                        if (curChar == 119)
                            if (kind > 21) kind = 21;
                        break;
                    case 222:
                    case 229:
                        if (curChar == 101) jjCheckNAdd(221);
                        break;
                    case 223:
                        if (curChar == 108)
                            if (kind > 22) kind = 22;
                        break;
                    case 224:
                    case 230:
                        if (curChar == 108) jjCheckNAdd(223);
                        break;
                    case 225:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 224;
                        break;
                    case 226:
                        if (curChar == 116)
                            if (kind > 37) kind = 37;
                        break;
                    case 227:
                    case 232:
                        if (curChar == 111) jjCheckNAdd(226);
                        break;
                    case 228:
                        if (curChar == 110) jjAddStates(30, 32);
                        break;
                    case 231:
                        if (curChar == 117) jjstateSet[jjnewStateCnt++] = 230;
                        break;
                    case 233:
                        if (curChar == 83) jjAddStates(26, 29);
                        break;
                    case 234:
                        if (curChar == 101)
                            if (kind > 24) kind = 24;
                        break;
                    case 235:
                    case 254:
                        if (curChar == 118) jjCheckNAdd(234);
                        break;
                    case 236:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 235;
                        break;
                    case 237:
                        if (curChar == 104)
                            if (kind > 25) kind = 25;
                        break;
                    case 238:
                    case 256:
                        if (curChar == 99) jjCheckNAdd(237);
                        break;
                    case 239:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 238;
                        break;
                    case 240:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 239;
                        break;
                    case 241:
                        if (curChar == 119) jjstateSet[jjnewStateCnt++] = 240;
                        break;
                    case 242:
                        if (curChar == 102)
                            if (kind > 70) kind = 70;
                        break;
                    case 243:
                    case 248:
                    case 260:
                    case 265:
                        if (curChar == 102) jjCheckNAdd(242);
                        break;
                    case 244:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 243;
                        break;
                    case 245:
                        if (curChar == 68) jjstateSet[jjnewStateCnt++] = 244;
                        break;
                    case 246:
                        if (curChar == 109) jjstateSet[jjnewStateCnt++] = 245;
                        break;
                    case 247:
                        if (curChar == 121) jjstateSet[jjnewStateCnt++] = 246;
                        break;
                    case 249:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 248;
                        break;
                    case 250:
                        if (curChar == 100) jjstateSet[jjnewStateCnt++] = 249;
                        break;
                    case 251:
                        if (curChar == 109) jjstateSet[jjnewStateCnt++] = 250;
                        break;
                    case 252:
                        if (curChar == 121) jjstateSet[jjnewStateCnt++] = 251;
                        break;
                    case 253:
                        if (curChar == 115) jjAddStates(22, 25);
                        break;
                    case 255:
                        if (curChar == 97) jjstateSet[jjnewStateCnt++] = 254;
                        break;
                    case 257:
                        if (curChar == 116) jjstateSet[jjnewStateCnt++] = 256;
                        break;
                    case 258:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 257;
                        break;
                    case 259:
                        if (curChar == 119) jjstateSet[jjnewStateCnt++] = 258;
                        break;
                    case 261:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 260;
                        break;
                    case 262:
                        if (curChar == 100) jjstateSet[jjnewStateCnt++] = 261;
                        break;
                    case 263:
                        if (curChar == 109) jjstateSet[jjnewStateCnt++] = 262;
                        break;
                    case 264:
                        if (curChar == 121) jjstateSet[jjnewStateCnt++] = 263;
                        break;
                    case 266:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 265;
                        break;
                    case 267:
                        if (curChar == 68) jjstateSet[jjnewStateCnt++] = 266;
                        break;
                    case 268:
                        if (curChar == 109) jjstateSet[jjnewStateCnt++] = 267;
                        break;
                    case 269:
                        if (curChar == 121) jjstateSet[jjnewStateCnt++] = 268;
                        break;
                    case 270:
                        if (curChar == 84) jjAddStates(20, 21);
                        break;
                    case 271:
                        if (curChar == 110)
                            if (kind > 26) kind = 26;
                        break;
                    case 272:
                    case 278:
                        if (curChar == 101) jjCheckNAdd(271);
                        break;
                    case 273:
                        if (curChar == 104) jjstateSet[jjnewStateCnt++] = 272;
                        break;
                    case 274:
                        if (curChar == 101)
                            if (kind > 27) kind = 27;
                        break;
                    case 275:
                    case 280:
                        if (curChar == 117) jjCheckNAdd(274);
                        break;
                    case 276:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 275;
                        break;
                    case 277:
                        if (curChar == 116) jjAddStates(18, 19);
                        break;
                    case 279:
                        if (curChar == 104) jjstateSet[jjnewStateCnt++] = 278;
                        break;
                    case 281:
                        if (curChar == 114) jjstateSet[jjnewStateCnt++] = 280;
                        break;
                    case 282:
                        if (curChar == 77) jjAddStates(16, 17);
                        break;
                    case 283:
                        if (curChar == 100)
                            if (kind > 42) kind = 42;
                        break;
                    case 284:
                    case 290:
                        if (curChar == 111) jjCheckNAdd(283);
                        break;
                    case 285:
                        if (curChar == 115)
                            if (kind > 69) kind = 69;
                        break;
                    case 286:
                    case 291:
                        if (curChar == 117) jjCheckNAdd(285);
                        break;
                    case 287:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 286;
                        break;
                    case 288:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 287;
                        break;
                    case 289:
                        if (curChar == 109) jjAddStates(14, 15);
                        break;
                    case 292:
                        if (curChar == 110) jjstateSet[jjnewStateCnt++] = 291;
                        break;
                    case 293:
                        if (curChar == 105) jjstateSet[jjnewStateCnt++] = 292;
                        break;
                    case 298:
                        if (curChar == 69) jjAddStates(79, 80);
                        break;
                    case 302:
                        if (curChar == 69) jjAddStates(81, 82);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else {
                // For codes of 128 and up, the value splits into a high and a low byte. i1 and l1
                // place the high byte in a four-word table, and i2 and l2 place the low byte. Only
                // states 3, 68 and 71 react: state 3 can accept the character alone, and the two
                // text bodies continue through it.
                int hiByte = (int)(curChar >> 8);
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                do {
                    switch (jjstateSet[--i]) {
                    case 3:
                        // State 3 accepts such a character as kind 87 but queues nothing, so that
                        // token is one character long.
                        if (!jjCanMove_0(hiByte, i1, i2, l1, l2)) break;
                        if (kind > 87) kind = 87;
                        break;
                    case 68:
                        if (jjCanMove_1(hiByte, i1, i2, l1, l2))
                            jjAddStates(8, 9);
                        break;
                    case 71:
                        if (jjCanMove_1(hiByte, i1, i2, l1, l2))
                            jjAddStates(5, 7);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            // Any accepting state on this character overwrites the earlier kind and position, so
            // the longest match wins. Then kind is reset for the next round.
            if (kind != 0x7fffffff) {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            ++curPos;
            // Swaps the halves. i becomes the end of the list just written, jjnewStateCnt moves to
            // the other half, and startsAt becomes 306 minus its old value; equality means no
            // state was added and the NFA stops. Example: startsAt 0 with three states written at
            // 306 to 308 gives i 309 and startsAt 306, and the next walk covers 308 down to 306.
            if ((i = jjnewStateCnt) == (startsAt = 306 - (jjnewStateCnt = startsAt)))
                return curPos;
            // End of input stops the NFA, and whatever was recorded so far is the match.
            try { curChar = JavaCharStream.readChar(); }
            catch(IOException e) { return curPos; }
        }
    }

    /**
     * Shared successor lists. jjAddStates and jjCheckNAddStates take an inclusive index range into
     * this array. Example: range 5 to 7 queues states 71, 72 and 74, and range 10 to 13 queues 71,
     * 72, 76 and 74.
     */
    static final int[] jjnextStates = {
        295, 296, 301, 302, 305, 71, 72, 74, 68, 69, 71, 72, 76, 74, 290, 
        293, 284, 288, 279, 281, 273, 276, 255, 259, 264, 269, 236, 241, 247, 252, 
        229, 231, 232, 222, 225, 227, 215, 219, 207, 212, 160, 161, 192, 197, 203, 
        204, 160, 161, 169, 175, 182, 184, 157, 158, 151, 153, 112, 118, 102, 109, 
        94, 84, 97, 98, 83, 84, 88, 90, 142, 144, 146, 135, 137, 
        140, 58, 59, 73, 75, 77, 299, 300, 303, 304, 
    };
    /**
     * Decides for state 3 whether a code of 128 or more is accepted. Only high byte 3 qualifies,
     * with the low byte looked up in jjbitVec0.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
        switch(hiByte) {
        case 3:
            return ((jjbitVec0[i2] & l2) != 0L);
        default :
            return false;
        }
    }
    /**
     * Decides whether a code of 128 or more may continue the text bodies in states 68 and 71. For
     * high byte 0, the low byte's bit in jjbitVec3 decides. For any other high byte only
     * jjbitVec1, indexed by that high byte, is consulted, so the low byte is not checked.
     */
    private static final boolean jjCanMove_1(int hiByte, int i1, int i2, long l1, long l2) {
        switch(hiByte) {
        case 0:
            return ((jjbitVec3[i2] & l2) != 0L);
        default :
            if ((jjbitVec1[i1] & l1) != 0L)
                return true;
            return false;
        }
    }

    /**
     * Token literal values.
     */
    public static final String[] jjstrLiteralImages = {
        "", null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, "\72\75", "\75\75\75", "\75\75", "\74\75", "\76\75", 
        "\41\75", null, null, null, "\53\53", "\55\55", null, null, null, "\74\74", "\76\76", 
        "\53\75", "\55\75", "\52\75", "\57\75", "\46\75", "\174\75", "\136\75", "\45\75", 
        "\75", "\56\56", "\76", "\74", "\41", "\176", "\77", "\72", "\53", "\55", 
        "\52", "\57", "\46", "\174", "\45", null, null, null, null, null, 
        "\50", "\51", "\173", "\175", "\133", "\135", "\73", "\54", "\56", null, 
        null, null, null, null, null, null, null, null, null, null, 
        null, "\55\76", "\47", 
    };

    /**
     * Lexical state names.
     */
    public static final String[] lexStateNames = {
        "DEFAULT", 
    };
    /**
     * Bit k of word k >> 6 marks kind k as returned to the caller. getNextToken drops matched
     * kinds whose bit is clear and scans on.
     */
    static final long[] jjtoToken = {
        0xffffffffffffffc1L, 0xf7cfffffL, 
    };
    /**
     * Bits 1 to 5, the same kinds whose bits are clear in the first word of jjtoToken.
     */
    static final long[] jjtoSkip = {
        0x3eL, 0x0L, 
    };
    /**
     * Serves as the once-only guard for the constructor. Scanning itself calls JavaCharStream's
     * static methods directly.
     */
    protected static JavaCharStream input_stream;
    /**
     * Round stamp for each NFA state. A stamp equal to jjround means the state is already queued
     * this round, which stops jjCheckNAdd from adding it twice.
     */
    private static final int[] jjrounds = new int[306];
    /**
     * Two halves of 306 entries each, one per NFA round, swapped in jjMoveNfa_0.
     */
    private static final int[] jjstateSet = new int[612];
    /**
     * Lookahead character shared by every step: each step reads the next character into it, and
     * the following step examines it before reading again.
     */
    protected static char curChar;

    /**
     * Constructor.
     */
    public MathParserTokenManager(JavaCharStream stream) {
        // The scanning state is static, so constructing a second scanner while a stream is bound
        // throws; ReInit rebinds instead.
        if (input_stream != null)
            throw new TokenMgrError("ERROR: Second call to constructor of static lexer. You must use ReInit() to initialize the static variables.", 1);
        input_stream = stream;
    }

    /**
     * Constructor.
     */
    public MathParserTokenManager(JavaCharStream stream, int lexState) {
        // SwitchTo accepts only 0, so any other lexState throws after the stream is already bound.
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Reinitialise token manager.
     */
    public static void ReInit(JavaCharStream stream) {
        // Clears the match position and state count and binds the stream without the constructor's
        // guard. It then resets the round stamps so no NFA state looks queued.
        jjmatchedPos = jjnewStateCnt = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    private static void ReInitRounds() {
        int i;
        // Stamps start at Integer.MIN_VALUE and the round counter one above it, so no stamp
        // matches until a state is added. jjMoveNfa_0 increments the counter before each round and
        // calls this again when it reaches Integer.MAX_VALUE.
        jjround = 0x80000001;
        for (i = 306; i-- > 0;)
            jjrounds[i] = 0x80000000;
    }

    /**
     * Reinitialise token manager.
     */
    public static void ReInit(JavaCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Switch to specified lexical state.
     */
    public static void SwitchTo(int lexState) {
        // Only state 0 exists. Any other value throws and leaves curLexState as it was.
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        else
            curLexState = lexState;
    }

    /**
     * Builds the Token for jjmatchedKind. Kinds with a fixed spelling take it from
     * jjstrLiteralImages, while null entries take the text buffered since BeginToken. Positions
     * are read from the stream as it stands, so the caller must first back up to the end of the
     * match.
     */
    protected static Token jjFillToken() {
        Token t;
        String curTokenImage;
        int beginLine;
        int endLine;
        int beginColumn;
        int endColumn;
        String im = jjstrLiteralImages[jjmatchedKind];
        curTokenImage = (im == null) ? JavaCharStream.GetImage() : im;
        beginLine = JavaCharStream.getBeginLine();
        beginColumn = JavaCharStream.getBeginColumn();
        endLine = JavaCharStream.getEndLine();
        endColumn = JavaCharStream.getEndColumn();
        t = Token.newToken(jjmatchedKind, curTokenImage);

        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn = beginColumn;
        t.endColumn = endColumn;

        return t;
    }

    static int curLexState = 0;
    static int defaultLexState = 0;
    static int jjnewStateCnt;
    static int jjround;
    static int jjmatchedPos;
    /**
     * Best match so far: its kind and the zero-based index of its last character, written by
     * jjStopAtPos, the stop step and the NFA.
     */
    static int jjmatchedKind;

    /**
     * Get next token.
     */
    public static Token getNextToken() {
        // Returns the next token, skipping dropped kinds and leading characters from the skip
        // mask. At end of input it returns a kind-0 token. When no rule matches, it throws
        // TokenMgrError with the position and the text read so far.
        Token matchedToken;
        int curPos = 0;

        for (;;) {   
            // BeginToken marks the start of a new token. An IOException here means end of input,
            // which is reported as kind 0 with its image from entry 0 of jjstrLiteralImages.
            try { curChar = JavaCharStream.BeginToken(); }
            catch(IOException e) { 		
                jjmatchedKind = 0;
                matchedToken = jjFillToken();
                return matchedToken;
            }

            try { JavaCharStream.backup(0);
            // Moves the token start past each character whose bit is in 0x100003600 (bits 9, 10,
            // 12, 13 and 32); the curChar <= 32 test keeps the shift below 64. If the stream ends
            // here, the outer loop retries and BeginToken reports the end.
            while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L) {
                curChar = JavaCharStream.BeginToken();
            } } catch (IOException e) { continue; }
            // Sentinel for no match yet. The literal steps and the NFA overwrite it when a token
            // is accepted.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind != 0x7fffffff) {
                // curPos counts the characters read, and jjmatchedPos is the last one kept, so the
                // surplus is pushed back. Example: code 61, 61, then another character ends with
                // curPos 3 and jjmatchedPos 1, so one character returns to the stream.
                if (jjmatchedPos + 1 < curPos)
                    JavaCharStream.backup(curPos - jjmatchedPos - 1);
                // Tests word jjmatchedKind >> 6 and bit jjmatchedKind & 63 of jjtoToken. For
                // example, kind 94 checks bit 30 of word 1.
                if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L) {
                    matchedToken = jjFillToken();
                    return matchedToken;
                } else {   
                    continue;
                }
            }
            // No rule accepted anything. The error position starts at the stream's end position
            // and moves past the offending character when the stream is exhausted; a line-break
            // character moves it to column 0 of the next line.
            int error_line = JavaCharStream.getEndLine();
            int error_column = JavaCharStream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            // Probes whether any character follows, then undoes the read. An IOException means the
            // offending character was the last one.
            try { JavaCharStream.readChar(); JavaCharStream.backup(1); }
            catch (IOException e1) {
                EOFSeen = true;
                error_after = curPos <= 1 ? "" : JavaCharStream.GetImage();
                if (curChar == '\n' || curChar == '\r') {
                    error_line++;
                    error_column = 0;
                }
                else
                    error_column++;
            }
            if (!EOFSeen) {
                // With more input present, one character is pushed back before the image is taken.
                // An attempt of one character reports no preceding text.
                JavaCharStream.backup(1);
                error_after = curPos <= 1 ? "" : JavaCharStream.GetImage();
            }
            throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
        }
    }

    /**
     * Adds a state to the next list unless this round already stamped it, so each state is
     * processed at most once per round.
     */
    private static void jjCheckNAdd(int state) {
        if (jjrounds[state] != jjround) {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }
    /**
     * Adds jjnextStates[start] through jjnextStates[end] inclusive, without the duplicate check.
     * The do-while adds one entry when start equals end.
     */
    private static void jjAddStates(int start, int end) {
        do {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        } while (start++ != end);
    }
    private static void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }
    /**
     * Uses the same inclusive range as jjAddStates, but each state goes through jjCheckNAdd and is
     * added at most once per round.
     */
    private static void jjCheckNAddStates(int start, int end) {
        do {
            jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);
    }

}
