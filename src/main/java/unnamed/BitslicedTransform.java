/*
 * Runs one fixed boolean network over the numbered words of a shared CipherState. apply rewrites
 * those words in place as one straight-line run of AND, OR, XOR and NOT steps, with no branches,
 * loops, shifts or arithmetic, so each bit position of the words is computed on its own. The
 * constructor binds the transform to one CipherState, and the byte arrays handed to apply play no
 * part. Many words serve as scratch and are read again after being rewritten, so the order of
 * statements is itself the computation: moving a line changes which version of a word the later
 * lines see.
 */
package unnamed;

/**
 * Keeps no words of its own; every read and write in apply goes through the one CipherState given
 * to the constructor. Two instances built on the same CipherState therefore act on the same words,
 * and a second call to apply starts from whatever the first call left behind.
 */
final class BitslicedTransform implements RoundFunction{

    /**
     * Assigned only in the constructor. A null is not rejected there; apply then throws a
     * NullPointerException at its first field access.
     */
    private CipherState state;

    /**
     * The state is kept by reference, so the words apply writes are what any other holder of
     * this CipherState reads next.
     */
    BitslicedTransform(final CipherState cipherState){
        state = cipherState;
    }

    // Fixed boolean network over the shared state words; the byte arrays are not read or written.
    @Override
    public final void apply(byte[] input, byte[] output) {

        // Worked lane: with w2 = 1, w3 = 1, w4 = 0, w5 = 0 and w6 = 0, the four steps give 1, 1, 1
        // and 1, so w1 is 1. Setting w6 to 1 in that lane forces w1 to 0 whatever else holds,
        // because the last step masks with ~w6. Each bit lane follows the same rule independently
        // of the others.
        state.w1 = state.w2 & state.w3;
        // Reads w4 as it stood on entry. The later w4 = w2 & w4 overwrites it, so this step has to
        // stay ahead of that one.
        state.w1 = state.w4 ^ state.w1;
        state.w1 = state.w1 | state.w5;
        state.w1 = state.w1 & ~state.w6;

        // The same w2 & ~w8 is recomputed for w13 a few steps below instead of being reused,
        // because w7 is rewritten straight after this. w2 and w8 are only read in this method, so
        // both computations give the same word.
        state.w7 = state.w2 & ~state.w8;
        state.w7 = state.w9 ^ state.w7;
        // Folds the new w7 into the existing w10 by XOR, so w10 afterwards also depends on its
        // entry value. The updated w10 then feeds w1 on the next step, which ties w1 to both the
        // first block and this one.
        state.w10 = state.w7 ^ state.w10;
        state.w1 = state.w10 ^ state.w1;

        // Reads the entry value of w11 before overwriting it. In a lane with w2 = 1 the step
        // yields the inverse of the old w11; in a lane with w2 = 0 it yields 0.
        state.w11 = state.w2 & ~state.w11;
        state.w11 = state.w12 ^ state.w11;
        // w13 is chained into w14 and then reused at once as scratch in the next block, so w14
        // holds the only surviving copy of this result.
        state.w13 = state.w11 ^ state.w13;
        state.w14 = state.w13 ^ state.w14;

        state.w13 = state.w2 & ~state.w8;
        state.w13 = state.w3 ^ state.w13;
        state.w15 = state.w13 ^ state.w15;
        state.w16 = state.w15 ^ state.w16;

        // Same shape as the w7 and w13 blocks: a w2 term masked by another word is XORed into one
        // word, which is then XORed into a second. Here w17 and then w18 take it in.
        state.w15 = state.w2 & ~state.w9;
        state.w17 = state.w15 ^ state.w17;
        state.w18 = state.w17 ^ state.w18;

        // The entry value of w4 has already been used by the first block, so it can be overwritten
        // now. The new w4 = (w2 & w4) ^ w19 is folded into w20 and then reused as scratch by the
        // next block.
        state.w4 = state.w2 & state.w4;
        state.w4 = state.w19 ^ state.w4;
        state.w20 = state.w4 ^ state.w20;

        state.w4 = state.w5 & state.w4;
        // Reads w32 before it is overwritten further down by w29 | w24. Swapping the order would
        // feed the later value in here instead.
        state.w4 = state.w32 ^ state.w4;
        // Reads the entry value of w21. After these five steps, w21 = (w6 | (w22 ^ (w5 & ~(w21 ^
        // w2)))) ^ w20, and that value later feeds w14.
        state.w21 = state.w21 ^ state.w2;
        state.w21 = state.w5 & ~state.w21;
        state.w21 = state.w22 ^ state.w21;
        state.w21 = state.w6 | state.w21;
        state.w21 = state.w20 ^ state.w21;

        // A chain of XOR folds: w23 takes in w24, then w25, w26 and w27 each absorb the one
        // before. w27 ends as the XOR of the entry values of w23, w24, w25, w26 and w27, and it is
        // the word the next block builds on.
        state.w23 = state.w24 ^ state.w23;
        state.w25 = state.w23 ^ state.w25;
        state.w26 = state.w25 ^ state.w26;
        state.w27 = state.w26 ^ state.w27;

        // From here on, w26, w25, w23 and w24 are reused as scratch over w27, w28 and w29, since
        // their entry values are already folded into w27. Lane example w27 = 1, w28 = 0, w29 = 0:
        // w26 = 1, w25 = 1, w23 = 1, then w26 = 1 & ~0 = 1, and finally 1 ^ 1 = 0.
        state.w26 = state.w28 | state.w27;
        state.w25 = state.w29 | state.w26;
        state.w23 = state.w26 & ~state.w28;
        state.w26 = state.w26 & ~state.w29;
        state.w26 = state.w27 ^ state.w26;

        state.w24 = state.w27 & state.w28;
        state.w20 = state.w29 | state.w24;
        state.w20 = state.w23 ^ state.w20;

        // w30 absorbs the w20 just built by XOR, so it still depends on its entry value. w20
        // itself was formed from the scratch words above, not from its own earlier contents.
        state.w30 = state.w20 ^ state.w30;
        state.w23 = state.w29 | state.w24;
        state.w23 = state.w24 ^ state.w23;

        state.w22 = state.w24 & ~state.w29;

        state.w32 = state.w29 | state.w24;
        state.w32 = state.w33 & state.w32;

        // These two steps reduce to w24 & w29, since (w24 & ~w29) ^ w24 clears every lane where
        // w29 is 0. Lane w24 = 1, w29 = 1 gives 0 and then 1; lane w24 = 1, w29 = 0 gives 1 and
        // then 0. The result is then masked by w33.
        state.w19 = state.w24 & ~state.w29;
        state.w19 = state.w24 ^ state.w19;
        state.w19 = state.w33 & ~state.w19;
        // w24 is overwritten only after every read of its previous value in this block. From here
        // it holds w31 & ~w27.
        state.w24 = state.w31 & ~state.w27;

        state.w34 = state.w24 ^ state.w34;
        state.w34 = state.w35 | state.w34;
        // w36 & ~w24 is computed three times, for w17 and twice for w15, because each copy is
        // changed or used up before the next one is needed.
        state.w17 = state.w36 & ~state.w24;
        state.w17 = state.w24 ^ state.w17;
        state.w17 = state.w17 & ~state.w35;
        state.w15 = state.w36 & ~state.w24;
        state.w15 = state.w27 ^ state.w15;
        state.w34 = state.w15 ^ state.w34;
        state.w15 = state.w36 & ~state.w24;
        state.w13 = state.w27 | state.w24;

        // w13 is w27 | w24 at this point. w3, w37 and w11 all read that plain value before w13 is
        // turned into (w36 & w13) ^ w24 two steps later.
        state.w3 = state.w13 & ~state.w35;
        state.w37 = state.w13 ^ state.w37;
        state.w11 = state.w13 ^ state.w36;
        state.w13 = state.w36 & state.w13;
        state.w13 = state.w24 ^ state.w13;
        state.w12 = state.w13 & ~state.w35;
        state.w10 = state.w36 & ~state.w27;
        state.w7 = state.w35 | state.w10;
        state.w7 = state.w11 ^ state.w7;

        // OR with w38 forces w7 to 1 in every lane where w38 is 1, whatever the earlier steps
        // gave.
        state.w7 = state.w38 | state.w7;
        // w11 becomes w27 ^ w28 and is the common operand of many of the steps that follow. Its
        // previous value was already used for w7 just above.
        state.w11 = state.w27 ^ state.w28;
        state.w39 = state.w11 & ~state.w29;
        state.w39 = state.w27 ^ state.w39;
        state.w40 = state.w33 & ~state.w11;
        state.w40 = state.w26 ^ state.w40;
        state.w40 = state.w41 & ~state.w40;

        state.w25 = state.w11 ^ state.w25;
        state.w25 = state.w33 & ~state.w25;
        state.w25 = state.w39 ^ state.w25;
        // Recomputes w11 & ~w29 for a second chain, because the first copy in w39 was already
        // turned into w27 ^ (w11 & ~w29) and consumed by w25.
        state.w39 = state.w11 & ~state.w29;
        state.w39 = state.w28 ^ state.w39;
        state.w26 = state.w33 & ~state.w39;
        state.w26 = state.w27 ^ state.w26;
        state.w26 = state.w41 & state.w26;
        state.w26 = state.w30 ^ state.w26;
        state.w39 = state.w33 & ~state.w39;
        state.w39 = state.w23 ^ state.w39;
        state.w39 = state.w41 & ~state.w39;

        state.w23 = state.w33 & ~state.w11;
        state.w23 = state.w20 ^ state.w23;
        state.w23 = state.w41 & state.w23;
        state.w23 = state.w25 ^ state.w23;
        // Order matters here: w25 = w35 | w23 must read w23 before the next step masks it down to
        // w23 & w35.
        state.w25 = state.w35 | state.w23;
        state.w23 = state.w23 & state.w35;

        state.w22 = state.w11 ^ state.w22;
        state.w19 = state.w22 ^ state.w19;
        state.w40 = state.w19 ^ state.w40;

        state.w19 = state.w35 | state.w40;
        state.w19 = state.w26 ^ state.w19;
        // Folds the network result into w42 by XOR, then sets w19 = w43 ^ w42. That w19 stays
        // untouched for a long stretch and is read again only when w121 is built from the w42, w43
        // and w110 terms much further down.
        state.w42 = state.w19 ^ state.w42;
        state.w19 = state.w43 ^ state.w42;
        state.w40 = state.w35 & state.w40;
        state.w40 = state.w26 ^ state.w40;
        state.w44 = state.w40 ^ state.w44;
        // w45 is first a masked term combined with w46 and folded into w47, then reused as w44 ^
        // w48. w46, w49, w50 and w51 are likewise read for their entry values before being
        // overwritten with combinations of w44 and w48.
        state.w45 = state.w44 & state.w45;
        state.w45 = state.w46 ^ state.w45;
        state.w47 = state.w45 ^ state.w47;
        state.w45 = state.w44 ^ state.w48;
        state.w46 = state.w48 & state.w44;
        state.w49 = state.w44 & ~state.w49;
        state.w49 = state.w50 ^ state.w49;
        state.w41 = state.w49 ^ state.w41;
        // w49 and w50 both receive w48 & ~w44, just as w46 and w51 both receive w48 & w44. In a
        // lane with w48 = 1 and w44 = 0, the first pair is 1 and the second is 0.
        state.w49 = state.w48 & ~state.w44;
        state.w50 = state.w48 & ~state.w44;
        state.w51 = state.w44 & ~state.w51;
        state.w51 = state.w52 ^ state.w51;
        state.w53 = state.w51 ^ state.w53;
        state.w51 = state.w48 & state.w44;
        // Reads the entry value of w54. The closing XOR with w31 uses the entry value of w31,
        // since nothing writes w31 before this point.
        state.w54 = state.w54 & ~state.w44;
        state.w54 = state.w52 ^ state.w54;
        state.w54 = state.w54 ^ state.w31;
        state.w32 = state.w22 ^ state.w32;
        state.w39 = state.w32 ^ state.w39;
        state.w25 = state.w39 ^ state.w25;
        state.w55 = state.w25 ^ state.w55;
        // With w55 ready, each of w16, w14 and w18 is masked by it and combined with one more word
        // before being folded into w57, w58 and w60. All three still hold the values they got in
        // the opening blocks, and w14 takes in the w21 from the five-step chain near the top.
        state.w16 = state.w55 & state.w16;
        state.w16 = state.w56 ^ state.w16;
        state.w57 = state.w16 ^ state.w57;
        state.w14 = state.w55 & state.w14;
        state.w14 = state.w21 ^ state.w14;
        state.w58 = state.w14 ^ state.w58;
        state.w18 = state.w55 & ~state.w18;
        state.w18 = state.w59 ^ state.w18;
        state.w60 = state.w18 ^ state.w60;
        // The same w60 & w53 goes into w18, w59, w14 and w21. Each copy is later XORed with a
        // different word, so the four start equal and then diverge; with w60 = 1 and w53 = 1 in a
        // lane, all four begin at 1.
        state.w18 = state.w60 & state.w53;
        state.w59 = state.w60 & state.w53;
        state.w14 = state.w60 & state.w53;
        state.w21 = state.w60 & state.w53;
        state.w4 = state.w55 & ~state.w4;
        // w1 still holds the value set by the first two blocks, since nothing writes it in
        // between. Its XOR with the masked w4 is folded into w28, and w4 is then reused as w41 |
        // w28, which stays unchanged until it is read again far below.
        state.w4 = state.w1 ^ state.w4;
        state.w28 = state.w4 ^ state.w28;
        state.w4 = state.w41 | state.w28;
        state.w23 = state.w39 ^ state.w23;
        // w61 is the common operand of the run that follows. Many of the words from w62 to w82 are
        // read for their entry values under a w61 mask and only then overwritten. w66, which this
        // method only reads, decides through AND, AND-NOT or OR which lanes of each term survive.
        state.w61 = state.w23 ^ state.w61;
        state.w62 = state.w62 & state.w61;
        state.w62 = state.w63 ^ state.w62;
        state.w64 = state.w64 & state.w61;
        state.w64 = state.w65 ^ state.w64;
        // w64 here is ((w64 & w61) ^ w65) & ~w66, then XORed with w62. In a lane where w66 is 1,
        // the masked term drops out and w64 equals the w62 just computed.
        state.w64 = state.w64 & ~state.w66;
        state.w64 = state.w62 ^ state.w64;
        state.w62 = state.w61 & ~state.w67;
        state.w62 = state.w68 ^ state.w62;
        state.w62 = state.w62 | state.w66;
        state.w68 = state.w61 & ~state.w69;
        state.w68 = state.w70 ^ state.w68;
        state.w68 = state.w68 | state.w66;
        state.w71 = state.w61 & ~state.w71;
        state.w71 = state.w69 ^ state.w71;
        state.w71 = state.w66 & state.w71;
        state.w72 = state.w72 & state.w61;
        state.w72 = state.w73 ^ state.w72;
        // w63 = (w61 | w63) ^ w67 still uses the entry values of w63 and w67. It feeds both w62
        // and w71 next, so it has to be formed before either of them is finished.
        state.w63 = state.w61 | state.w63;
        state.w63 = state.w67 ^ state.w63;
        state.w62 = state.w63 ^ state.w62;
        state.w71 = state.w63 ^ state.w71;
        state.w74 = state.w74 ^ state.w61;
        state.w68 = state.w74 ^ state.w68;
        state.w75 = state.w61 & state.w75;
        state.w75 = state.w65 ^ state.w75;
        state.w75 = state.w75 | state.w66;
        state.w75 = state.w72 ^ state.w75;
        state.w72 = state.w70 & ~state.w61;
        state.w72 = state.w66 | state.w72;
        state.w65 = state.w61 & ~state.w65;
        state.w65 = state.w76 ^ state.w65;
        state.w72 = state.w65 ^ state.w72;
        state.w65 = state.w61 & ~state.w77;
        state.w65 = state.w78 ^ state.w65;
        state.w65 = state.w65 & ~state.w66;
        // w70 is read by the w72 steps and by the w68 mask above before this XOR with w61 replaces
        // it. Moving this line up would change both of those results.
        state.w70 = state.w70 ^ state.w61;
        state.w65 = state.w70 ^ state.w65;
        state.w79 = state.w61 & ~state.w79;
        state.w79 = state.w80 ^ state.w79;
        state.w79 = state.w66 | state.w79;
        state.w81 = state.w61 & state.w81;
        state.w81 = state.w82 ^ state.w81;
        state.w79 = state.w81 ^ state.w79;
        // With the w61 terms done, w81, w82, w80, w70, w78 and w24 are reused for combinations of
        // w36, w27 and w31. w36 & ~w27 and w36 & ~w80 are each computed more than once, because
        // each copy is altered straight away.
        state.w81 = state.w36 & ~state.w27;
        state.w82 = state.w36 & ~state.w27;
        state.w82 = state.w24 ^ state.w82;
        state.w82 = state.w82 & ~state.w35;
        // w80 = w31 | w27 is read by the three w36 & ~w80 steps and by the XOR into w24, and is
        // then replaced by w31 & w27. All four reads must run first.
        state.w80 = state.w31 | state.w27;
        state.w70 = state.w36 & ~state.w80;
        state.w78 = state.w36 & ~state.w80;
        state.w78 = state.w24 ^ state.w78;
        state.w24 = state.w36 & ~state.w80;
        // (w36 & ~w80) ^ w80 equals w80 | w36. A lane with w80 = 1 gives 0 and then 1; a lane with
        // w80 = 0 ends at w36.
        state.w24 = state.w80 ^ state.w24;
        state.w80 = state.w31 & state.w27;
        state.w76 = state.w27 & ~state.w31;
        state.w82 = state.w76 ^ state.w82;
        state.w82 = state.w38 | state.w82;
        state.w82 = state.w34 ^ state.w82;
        state.w34 = state.w36 & ~state.w76;
        state.w34 = state.w76 ^ state.w34;
        state.w34 = state.w35 & ~state.w34;
        state.w34 = state.w10 ^ state.w34;
        state.w34 = state.w38 | state.w34;
        // Since w76 = w27 & ~w31, w27 & ~w76 reduces to w27 & w31. For example, the lane w27 = 1,
        // w31 = 0 gives w76 = 1 and w10 = 0.
        state.w10 = state.w27 & ~state.w76;
        state.w74 = state.w35 | state.w10;
        state.w83 = state.w10 ^ state.w83;
        state.w7 = state.w83 ^ state.w7;
        state.w83 = state.w36 & state.w76;
        state.w83 = state.w76 ^ state.w83;
        state.w63 = state.w83 & state.w35;
        state.w63 = state.w10 ^ state.w63;
        state.w63 = state.w38 | state.w63;
        state.w3 = state.w83 ^ state.w3;
        state.w3 = state.w38 | state.w3;
        state.w10 = state.w35 | state.w83;
        state.w10 = state.w13 ^ state.w10;
        state.w63 = state.w10 ^ state.w63;
        state.w74 = state.w83 ^ state.w74;
        state.w74 = state.w74 & ~state.w38;
        // w83 = w31 ^ w27 stays fixed from here until the last line of the method rewrites it. The
        // later w70, w81, w17 and w40 steps all read this value.
        state.w83 = state.w31 ^ state.w27;
        state.w15 = state.w83 ^ state.w15;
        state.w15 = state.w15 & ~state.w35;
        state.w15 = state.w24 ^ state.w15;
        state.w74 = state.w15 ^ state.w74;
        state.w74 = state.w84 & ~state.w74;
        state.w74 = state.w63 ^ state.w74;
        // w85 absorbs the network result by XOR and, together with w2, w87, w55 and w86, is the
        // pivot of the long run that follows.
        state.w85 = state.w74 ^ state.w85;
        // Lane example: w2 = 1, w85 = 1, w55 = 0 gives 1, still 1 after the mask, and then w86 | 1
        // = 1. A lane with w55 = 1 drops to w86.
        state.w74 = state.w2 & state.w85;
        state.w74 = state.w74 & ~state.w55;
        state.w74 = state.w86 | state.w74;
        state.w63 = state.w87 ^ state.w85;
        state.w15 = state.w2 & state.w63;
        state.w24 = state.w63 ^ state.w2;
        state.w10 = state.w87 & ~state.w85;
        state.w13 = state.w2 & state.w10;
        state.w13 = state.w87 ^ state.w13;
        state.w67 = state.w13 | state.w55;
        state.w67 = state.w87 ^ state.w67;
        state.w67 = state.w86 | state.w67;
        // w69 repeats the w2 & w10 used for w13, because w13 has already been turned into w87 ^
        // (w2 & w10) by this point.
        state.w69 = state.w2 & state.w10;
        state.w23 = state.w55 & ~state.w69;
        state.w23 = state.w87 ^ state.w23;
        state.w39 = state.w55 & ~state.w69;
        state.w39 = state.w63 ^ state.w39;
        state.w69 = state.w55 & state.w69;
        state.w69 = state.w2 ^ state.w69;
        state.w69 = state.w69 & ~state.w86;
        state.w69 = state.w39 ^ state.w69;
        state.w39 = state.w2 & ~state.w10;
        state.w39 = state.w85 ^ state.w39;
        // Together these two steps give w85 | w2: a lane with w85 = 1 ends at 1, and a lane with
        // w85 = 0 ends at w2.
        state.w1 = state.w2 & ~state.w85;
        state.w1 = state.w85 ^ state.w1;
        state.w16 = state.w1 & ~state.w55;
        state.w16 = state.w2 ^ state.w16;
        state.w16 = state.w86 | state.w16;
        state.w1 = state.w1 & ~state.w55;
        state.w68 = state.w85 & ~state.w68;
        state.w68 = state.w71 ^ state.w68;
        state.w29 = state.w68 ^ state.w29;
        // w58 and w29 are spread into their pairwise combinations. Lane w58 = 1, w29 = 0 gives w68
        // = 1, w71 = 0, w56 = 0, w25 = 0, w32 = 1, w22 = 1 and w52 = 1. w56 and w25 both equal w29
        // & ~w58, and w22 and w52 both equal w58 & ~w29.
        state.w68 = state.w58 ^ state.w29;
        state.w71 = state.w58 & state.w29;
        state.w56 = state.w29 & ~state.w71;
        state.w25 = state.w29 & ~state.w58;
        state.w32 = state.w58 | state.w29;
        state.w22 = state.w32 & ~state.w29;
        state.w52 = state.w58 & ~state.w29;
        state.w75 = state.w85 & ~state.w75;
        state.w75 = state.w62 ^ state.w75;
        state.w88 = state.w75 ^ state.w88;
        // After two steps w75 is w2 & w85 & w87; it is then XORed with w10 and masked by w55.
        state.w75 = state.w85 & state.w87;
        state.w75 = state.w2 & state.w75;
        state.w75 = state.w10 ^ state.w75;
        state.w75 = state.w55 & state.w75;
        state.w62 = state.w87 | state.w85;
        state.w40 = state.w2 & ~state.w62;
        state.w40 = state.w10 ^ state.w40;
        state.w40 = state.w40 & ~state.w55;
        // w10 becomes w62 ^ w2, where w62 = w87 | w85. Its previous value, w87 & ~w85, has already
        // been read by every step above that needs it.
        state.w10 = state.w62 ^ state.w2;
        state.w75 = state.w10 ^ state.w75;
        state.w67 = state.w75 ^ state.w67;
        state.w15 = state.w62 ^ state.w15;
        state.w15 = state.w15 | state.w55;
        state.w15 = state.w13 ^ state.w15;
        state.w64 = state.w85 & ~state.w64;
        state.w64 = state.w79 ^ state.w64;
        state.w89 = state.w64 ^ state.w89;
        state.w64 = state.w2 & ~state.w85;
        state.w64 = state.w55 & ~state.w64;
        state.w79 = state.w2 & state.w85;
        state.w79 = state.w63 ^ state.w79;
        state.w79 = state.w79 | state.w55;
        state.w79 = state.w87 ^ state.w79;
        state.w79 = state.w79 & ~state.w86;
        state.w79 = state.w15 ^ state.w79;
        state.w79 = state.w66 & ~state.w79;
        state.w79 = state.w67 ^ state.w79;
        state.w90 = state.w79 ^ state.w90;
        state.w65 = state.w85 & ~state.w65;
        state.w65 = state.w72 ^ state.w65;
        state.w91 = state.w65 ^ state.w91;
        // w65 = w85 & ~w87, and then w72 = w85 & ~w65 reduces to w85 & w87. Lane w85 = 1, w87 = 0
        // gives w65 = 1 and w72 = 0.
        state.w65 = state.w85 & ~state.w87;
        state.w72 = state.w85 & ~state.w65;
        state.w72 = state.w55 & ~state.w72;
        state.w72 = state.w86 | state.w72;
        state.w72 = state.w23 ^ state.w72;
        state.w72 = state.w66 & ~state.w72;
        state.w1 = state.w65 ^ state.w1;
        state.w1 = state.w86 | state.w1;
        state.w1 = state.w40 ^ state.w1;
        state.w1 = state.w66 & state.w1;
        state.w1 = state.w69 ^ state.w1;
        state.w92 = state.w1 ^ state.w92;
        // With w92 just folded in, w92, w53, w60, w58 and w88 are combined into many scratch
        // words. w1 = w92 & w53 is read by w69, w40, w26 and w94 before it is overwritten.
        state.w1 = state.w92 & state.w53;
        state.w69 = state.w60 & state.w1;
        state.w69 = state.w92 ^ state.w69;
        state.w69 = state.w88 & ~state.w69;
        state.w40 = state.w60 & state.w1;
        // w23 becomes ((w60 & ~w92) ^ w53) | w88, so any lane with w88 = 1 ends at 1.
        state.w23 = state.w60 & ~state.w92;
        state.w23 = state.w53 ^ state.w23;
        state.w23 = state.w23 | state.w88;
        state.w79 = state.w92 & state.w58;
        state.w67 = state.w58 & ~state.w79;
        // w21 still holds its w60 & w53 copy, so it becomes (w60 & w53) ^ w92.
        state.w21 = state.w92 ^ state.w21;
        state.w15 = state.w60 & ~state.w92;
        state.w63 = state.w92 & ~state.w58;
        state.w75 = state.w53 ^ state.w92;
        state.w10 = state.w60 & ~state.w75;
        state.w10 = state.w53 ^ state.w10;
        state.w10 = state.w88 & state.w10;
        state.w10 = state.w92 ^ state.w10;
        state.w26 = state.w60 & ~state.w75;
        state.w26 = state.w1 ^ state.w26;
        state.w26 = state.w26 & ~state.w88;
        state.w11 = state.w60 & state.w75;
        state.w20 = state.w60 & state.w75;
        // w59 also starts from its w60 & w53 copy and is XORed with w75 = w53 ^ w92 before being
        // masked by ~w88.
        state.w59 = state.w75 ^ state.w59;
        state.w59 = state.w59 & ~state.w88;
        state.w30 = state.w60 & ~state.w75;
        state.w93 = state.w92 & state.w91;
        state.w94 = state.w53 | state.w92;
        state.w15 = state.w94 ^ state.w15;
        state.w95 = state.w15 | state.w88;
        state.w95 = state.w20 ^ state.w95;
        state.w69 = state.w15 ^ state.w69;
        state.w94 = state.w60 & ~state.w94;
        state.w94 = state.w1 ^ state.w94;
        state.w59 = state.w94 ^ state.w59;
        state.w94 = state.w88 & state.w94;
        state.w1 = state.w58 & ~state.w92;
        state.w15 = state.w53 & ~state.w92;
        state.w11 = state.w15 ^ state.w11;
        state.w23 = state.w11 ^ state.w23;
        state.w11 = state.w15 | state.w88;
        state.w96 = state.w60 & ~state.w15;
        // w14 is the third w60 & w53 copy; here it is combined with w15 = w53 & ~w92.
        state.w14 = state.w15 ^ state.w14;
        state.w97 = state.w14 & ~state.w88;
        state.w97 = state.w21 ^ state.w97;
        state.w14 = state.w14 & ~state.w88;
        state.w14 = state.w53 ^ state.w14;
        // Widens w15 to (w53 & ~w92) | w92, which equals w53 | w92 in each lane. Lane w53 = 1, w92
        // = 0 gives 1 before and after.
        state.w15 = state.w15 | state.w92;
        state.w98 = state.w60 & state.w15;
        state.w98 = state.w98 & ~state.w88;
        state.w30 = state.w15 ^ state.w30;
        state.w30 = state.w88 & state.w30;
        state.w30 = state.w20 ^ state.w30;
        state.w20 = state.w60 & state.w15;
        state.w20 = state.w15 ^ state.w20;
        state.w20 = state.w20 & ~state.w88;
        state.w20 = state.w21 ^ state.w20;
        // w15 = (w92 | w58) & ~w58 reduces to w92 & ~w58, which is then ORed with w91.
        state.w21 = state.w92 | state.w58;
        state.w15 = state.w21 & ~state.w58;
        state.w99 = state.w91 | state.w15;
        state.w100 = state.w92 & ~state.w53;
        state.w40 = state.w100 ^ state.w40;
        state.w94 = state.w40 ^ state.w94;
        state.w40 = state.w40 & ~state.w88;
        state.w40 = state.w92 ^ state.w40;
        state.w96 = state.w100 ^ state.w96;
        state.w11 = state.w96 ^ state.w11;
        state.w96 = state.w60 & state.w100;
        state.w96 = state.w75 ^ state.w96;
        state.w98 = state.w96 ^ state.w98;
        // w18 is the last w60 & w53 copy and now takes in w100 = w92 & ~w53.
        state.w18 = state.w100 ^ state.w18;
        state.w96 = state.w18 & ~state.w88;
        state.w96 = state.w100 ^ state.w96;
        state.w18 = state.w18 & ~state.w88;
        state.w18 = state.w60 ^ state.w18;
        // w100 is reset to w92 ^ w58 after its final read as w92 & ~w53 just above.
        state.w100 = state.w92 ^ state.w58;
        state.w75 = state.w2 & state.w65;
        state.w64 = state.w75 ^ state.w64;
        state.w64 = state.w64 & ~state.w86;
        state.w75 = state.w55 & ~state.w65;
        state.w75 = state.w24 ^ state.w75;
        state.w64 = state.w75 ^ state.w64;
        state.w72 = state.w64 ^ state.w72;
        // w72 ends this part XORed with w36, which this method only ever reads.
        state.w72 = state.w72 ^ state.w36;
        state.w65 = state.w2 & ~state.w65;
        state.w65 = state.w62 ^ state.w65;
        state.w62 = state.w55 & ~state.w65;
        state.w62 = state.w39 ^ state.w62;
        state.w16 = state.w62 ^ state.w16;
        state.w16 = state.w66 & ~state.w16;
        state.w65 = state.w55 & state.w65;
        state.w65 = state.w13 ^ state.w65;
        state.w74 = state.w65 ^ state.w74;
        state.w16 = state.w74 ^ state.w16;
        // w101 absorbs the result. w16 and w74 both get w58 & w101, and w22 = w101 & ~w22 reads
        // w22 as the w58 & ~w29 set earlier.
        state.w101 = state.w16 ^ state.w101;
        state.w16 = state.w58 & state.w101;
        state.w74 = state.w58 & state.w101;
        state.w22 = state.w101 & ~state.w22;
        state.w70 = state.w83 ^ state.w70;
        state.w12 = state.w70 ^ state.w12;
        state.w81 = state.w83 ^ state.w81;
        state.w17 = state.w81 ^ state.w17;
        state.w34 = state.w17 ^ state.w34;
        state.w17 = state.w36 & ~state.w83;
        state.w17 = state.w31 ^ state.w17;
        state.w17 = state.w17 & ~state.w38;
        state.w17 = state.w78 ^ state.w17;
        state.w17 = state.w84 & ~state.w17;
        state.w17 = state.w34 ^ state.w17;
        state.w102 = state.w17 ^ state.w102;
        // w17 = (w8 | w102) & ~w8 reduces to w102 & ~w8. Lane w102 = 1, w8 = 0 gives 1, while any
        // lane with w8 = 1 gives 0.
        state.w17 = state.w8 | state.w102;
        state.w17 = state.w17 & ~state.w8;
        state.w34 = state.w103 | state.w17;
        state.w34 = state.w8 ^ state.w34;
        // w78, w31 and w81 all take w103 | w17 and are later combined in different ways. w31 loses
        // its entry value here, after all the earlier steps that read it.
        state.w78 = state.w103 | state.w17;
        state.w31 = state.w103 | state.w17;
        state.w81 = state.w103 | state.w17;
        state.w70 = state.w8 & ~state.w102;
        state.w70 = state.w70 & ~state.w103;
        state.w70 = state.w17 ^ state.w70;
        state.w70 = state.w104 & ~state.w70;
        // w17 is reused three times in a row, as w102 & w8, then w102 & ~w8, then w104 & w102.
        // Each form is consumed by the steps just after it.
        state.w17 = state.w102 & state.w8;
        state.w65 = state.w8 & ~state.w17;
        state.w13 = state.w103 | state.w65;
        state.w13 = state.w17 ^ state.w13;
        state.w17 = state.w102 & ~state.w8;
        state.w78 = state.w17 ^ state.w78;
        state.w78 = state.w104 & ~state.w78;
        state.w62 = state.w17 & ~state.w103;
        state.w62 = state.w104 & ~state.w62;
        state.w17 = state.w17 & ~state.w103;
        state.w17 = state.w65 ^ state.w17;
        state.w78 = state.w17 ^ state.w78;
        state.w62 = state.w17 ^ state.w62;
        state.w17 = state.w104 & state.w102;
        state.w65 = state.w102 ^ state.w8;
        state.w31 = state.w65 ^ state.w31;
        state.w17 = state.w31 ^ state.w17;
        state.w31 = state.w104 & state.w65;
        state.w31 = state.w34 ^ state.w31;
        // w105 gates the w31 term with AND, so a lane with w105 = 0 clears it.
        state.w31 = state.w31 & state.w105;
        state.w34 = state.w103 | state.w65;
        state.w34 = state.w102 ^ state.w34;
        state.w70 = state.w34 ^ state.w70;
        state.w31 = state.w70 ^ state.w31;
        // w6 & ~w31 and w31 & ~w6 split the lanes of w31 by w6. w31 is then rebuilt as w39 ^ (w31
        // & ~w6) before being folded into w107.
        state.w70 = state.w6 & ~state.w31;
        state.w31 = state.w31 & ~state.w6;
        state.w34 = state.w103 | state.w65;
        state.w34 = state.w8 ^ state.w34;
        state.w39 = state.w104 & ~state.w34;
        state.w39 = state.w81 ^ state.w39;
        state.w39 = state.w105 & state.w39;
        state.w39 = state.w78 ^ state.w39;
        state.w70 = state.w39 ^ state.w70;
        // w106 absorbs the result and then masks, by AND or AND-NOT, eight words from the w92 and
        // w60 section. Each of w96, w69, w97, w14, w26, w95, w94 and w18 takes one masked term and
        // one partner word.
        state.w106 = state.w70 ^ state.w106;
        state.w96 = state.w106 & state.w96;
        state.w96 = state.w40 ^ state.w96;
        state.w69 = state.w106 & state.w69;
        state.w69 = state.w11 ^ state.w69;
        state.w97 = state.w106 & ~state.w97;
        state.w97 = state.w20 ^ state.w97;
        state.w14 = state.w106 & ~state.w14;
        state.w14 = state.w98 ^ state.w14;
        state.w26 = state.w106 & ~state.w26;
        state.w26 = state.w59 ^ state.w26;
        state.w95 = state.w106 & state.w95;
        state.w95 = state.w30 ^ state.w95;
        state.w94 = state.w106 & ~state.w94;
        state.w94 = state.w23 ^ state.w94;
        state.w18 = state.w106 & state.w18;
        state.w18 = state.w10 ^ state.w18;
        state.w31 = state.w39 ^ state.w31;
        state.w107 = state.w31 ^ state.w107;
        state.w34 = state.w104 & ~state.w34;
        state.w34 = state.w8 ^ state.w34;
        state.w34 = state.w105 & ~state.w34;
        state.w34 = state.w17 ^ state.w34;
        state.w65 = state.w104 & state.w65;
        state.w65 = state.w13 ^ state.w65;
        state.w65 = state.w105 & state.w65;
        state.w65 = state.w62 ^ state.w65;
        state.w62 = state.w6 & ~state.w65;
        state.w62 = state.w34 ^ state.w62;
        // w108 takes the result by XOR and, together with w47 and w90, drives the scratch words
        // that follow.
        state.w108 = state.w62 ^ state.w108;
        // These two steps give w47 | w108: lane w108 = 1, w47 = 0 gives 1 and then 1, and lane w47
        // = 1 ends at 1.
        state.w62 = state.w108 & ~state.w47;
        state.w62 = state.w47 ^ state.w62;
        // These two steps give w47 & ~w108. Lane w47 = 1, w108 = 1 gives 1 and then 0, and lane
        // w47 = 1, w108 = 0 gives 0 and then 1.
        state.w13 = state.w108 & state.w47;
        state.w17 = state.w108 & state.w47;
        state.w17 = state.w47 ^ state.w17;
        state.w31 = state.w17 & ~state.w90;
        state.w31 = state.w13 ^ state.w31;
        state.w17 = state.w17 & ~state.w90;
        state.w13 = state.w108 & ~state.w47;
        state.w65 = state.w65 & ~state.w6;
        state.w65 = state.w34 ^ state.w65;
        // w65 is XORed with w84, which this method only reads, and then paired with w54 in several
        // ways: w65 & ~w54, w65 | w54, w65 ^ w54, w54 & w65 and w54 & ~w65.
        state.w65 = state.w65 ^ state.w84;
        state.w34 = state.w65 & ~state.w54;
        state.w39 = state.w34 | state.w54;
        state.w10 = state.w65 | state.w54;
        // w23 and w30 both start from w89 | w10. w30 then takes in w20 straight away, while w23
        // later absorbs w137.
        state.w23 = state.w89 | state.w10;
        state.w30 = state.w89 | state.w10;
        state.w59 = state.w65 ^ state.w54;
        state.w98 = state.w54 & state.w65;
        state.w20 = state.w54 & ~state.w65;
        state.w30 = state.w20 ^ state.w30;
        // w54 & ~(w54 & ~w65) reduces to w54 & w65. Lane w54 = 1, w65 = 0 gives w20 = 1 and w11 =
        // 0.
        state.w11 = state.w54 & ~state.w20;
        state.w40 = state.w36 & state.w83;
        state.w40 = state.w80 ^ state.w40;
        state.w109 = state.w40 ^ state.w109;
        state.w109 = state.w109 & ~state.w38;
        state.w109 = state.w12 ^ state.w109;
        state.w109 = state.w84 & state.w109;
        state.w109 = state.w82 ^ state.w109;
        // w110 absorbs the result. w109 = w111 ^ w110 reads the entry value of w111, which is read
        // once more as w110 & ~w111 far below before being overwritten.
        state.w110 = state.w109 ^ state.w110;
        state.w109 = state.w111 ^ state.w110;
        state.w82 = state.w103 | state.w110;
        // w110 now masks the entry values of w112, w113, w115, w117 and more in turn, and w114 is
        // ORed into several of the terms, forcing the lanes where it is 1.
        state.w12 = state.w110 & ~state.w112;
        state.w12 = state.w113 ^ state.w12;
        state.w12 = state.w114 | state.w12;
        state.w40 = state.w115 & ~state.w110;
        state.w40 = state.w116 ^ state.w40;
        state.w40 = state.w114 | state.w40;
        state.w117 = state.w110 & ~state.w117;
        state.w117 = state.w118 ^ state.w117;
        state.w12 = state.w117 ^ state.w12;
        // w119 is read here for its entry value and is not written until it absorbs w123 far
        // below.
        state.w117 = state.w110 & state.w119;
        state.w117 = state.w120 ^ state.w117;
        state.w117 = state.w114 | state.w117;
        state.w117 = state.w109 ^ state.w117;
        state.w113 = state.w110 & ~state.w113;
        state.w113 = state.w112 ^ state.w113;
        state.w113 = state.w114 | state.w113;
        state.w112 = state.w110 & state.w115;
        state.w112 = state.w115 ^ state.w112;
        state.w109 = state.w112 & ~state.w114;
        state.w109 = state.w112 ^ state.w109;
        state.w109 = state.w109 | state.w48;
        // w112 becomes w110 & ~w43 and is the shared operand of w120, w118 and w80; w103 masks the
        // last two.
        state.w112 = state.w110 & ~state.w43;
        state.w120 = state.w42 & state.w112;
        state.w118 = state.w112 ^ state.w42;
        state.w118 = state.w118 & state.w103;
        state.w118 = state.w118 & ~state.w116;
        state.w80 = state.w112 & state.w103;
        state.w121 = state.w110 & ~state.w121;
        state.w121 = state.w122 ^ state.w121;
        state.w123 = state.w121 ^ state.w123;
        state.w109 = state.w123 ^ state.w109;
        // w124 absorbs the result, and w109 is reused at once as w47 ^ w124.
        state.w124 = state.w109 ^ state.w124;
        state.w109 = state.w47 ^ state.w124;
        state.w123 = state.w109 ^ state.w108;
        state.w123 = state.w123 | state.w90;
        state.w121 = state.w108 & ~state.w109;
        state.w122 = state.w108 & ~state.w109;
        state.w122 = state.w109 ^ state.w122;
        state.w122 = state.w122 | state.w90;
        // w70 = w124 & ~w47 starts a run that combines w124, w47, w108 and w90, with w90 gating
        // the terms by AND, AND-NOT or OR.
        state.w70 = state.w124 & ~state.w47;
        state.w13 = state.w70 ^ state.w13;
        state.w13 = state.w90 & state.w13;
        state.w13 = state.w62 ^ state.w13;
        state.w78 = state.w124 & ~state.w70;
        state.w78 = state.w108 & ~state.w78;
        state.w78 = state.w70 ^ state.w78;
        state.w78 = state.w78 | state.w90;
        state.w81 = state.w108 & state.w70;
        state.w81 = state.w81 & ~state.w90;
        state.w64 = state.w70 & ~state.w90;
        state.w64 = state.w108 ^ state.w64;
        state.w75 = state.w70 ^ state.w108;
        state.w24 = state.w75 | state.w90;
        state.w24 = state.w62 ^ state.w24;
        state.w62 = state.w108 & ~state.w70;
        state.w62 = state.w109 ^ state.w62;
        // w109 = w62 | w90 must read w62 before the next step turns it into w62 ^ w90.
        state.w109 = state.w62 | state.w90;
        state.w62 = state.w62 ^ state.w90;
        state.w125 = state.w47 & ~state.w124;
        state.w121 = state.w125 ^ state.w121;
        state.w17 = state.w121 ^ state.w17;
        state.w121 = state.w124 | state.w125;
        state.w126 = state.w108 & state.w121;
        state.w126 = state.w125 ^ state.w126;
        state.w127 = state.w90 & state.w121;
        state.w127 = state.w75 ^ state.w127;
        state.w75 = state.w108 & state.w121;
        state.w75 = state.w70 ^ state.w75;
        state.w75 = state.w75 ^ state.w90;
        state.w128 = state.w108 & state.w121;
        state.w128 = state.w124 ^ state.w128;
        state.w128 = state.w128 | state.w90;
        state.w125 = state.w108 & state.w125;
        state.w125 = state.w70 ^ state.w125;
        state.w128 = state.w125 ^ state.w128;
        // w108 & w124 is written to w125 twice. The first copy is consumed by w78 straight away,
        // and the second is joined with w70 = w47 & w124.
        state.w125 = state.w108 & state.w124;
        state.w78 = state.w125 ^ state.w78;
        state.w125 = state.w108 & state.w124;
        state.w70 = state.w47 & state.w124;
        state.w125 = state.w70 ^ state.w125;
        state.w122 = state.w125 ^ state.w122;
        state.w70 = state.w70 ^ state.w108;
        state.w109 = state.w70 ^ state.w109;
        state.w70 = state.w124 | state.w47;
        state.w70 = state.w108 & ~state.w70;
        state.w70 = state.w121 ^ state.w70;
        state.w70 = state.w70 & ~state.w90;
        state.w70 = state.w126 ^ state.w70;
        state.w129 = state.w110 & ~state.w129;
        state.w129 = state.w130 ^ state.w129;
        state.w129 = state.w129 & ~state.w114;
        // w130 = w43 ^ w110 feeds w80 here and w133 further down.
        state.w130 = state.w43 ^ state.w110;
        state.w80 = state.w130 ^ state.w80;
        state.w80 = state.w116 | state.w80;
        state.w126 = state.w42 & state.w110;
        state.w121 = state.w43 & state.w110;
        state.w126 = state.w121 ^ state.w126;
        state.w126 = state.w103 | state.w126;
        state.w125 = state.w42 & ~state.w121;
        state.w125 = state.w121 ^ state.w125;
        state.w125 = state.w125 & ~state.w116;
        state.w131 = state.w42 & ~state.w121;
        state.w131 = state.w112 ^ state.w131;
        state.w131 = state.w131 & ~state.w103;
        state.w132 = state.w42 & ~state.w121;
        state.w132 = state.w110 ^ state.w132;
        state.w131 = state.w132 ^ state.w131;
        state.w118 = state.w131 ^ state.w118;
        state.w118 = state.w104 | state.w118;
        state.w131 = state.w42 & state.w121;
        state.w131 = state.w112 ^ state.w131;
        state.w131 = state.w131 & ~state.w103;
        state.w132 = state.w110 & ~state.w121;
        state.w132 = state.w42 & ~state.w132;
        state.w133 = state.w42 & state.w121;
        state.w133 = state.w103 | state.w133;
        state.w133 = state.w130 ^ state.w133;
        state.w125 = state.w133 ^ state.w125;
        state.w118 = state.w125 ^ state.w118;
        // w134 absorbs the result and masks the next run over the w54, w65 and w108 words, with
        // w89 ORed into many of the terms.
        state.w134 = state.w118 ^ state.w134;
        // w39 still holds (w65 & ~w54) | w54, which equals w65 | w54, so this step gives w134 &
        // (w65 | w54).
        state.w39 = state.w134 & state.w39;
        state.w39 = state.w20 ^ state.w39;
        state.w39 = state.w89 | state.w39;
        state.w118 = state.w134 & ~state.w20;
        state.w118 = state.w20 ^ state.w118;
        state.w125 = state.w89 | state.w118;
        state.w133 = state.w134 & ~state.w20;
        state.w130 = state.w134 & state.w20;
        state.w130 = state.w54 ^ state.w130;
        state.w78 = state.w134 & state.w78;
        state.w78 = state.w109 ^ state.w78;
        state.w109 = state.w134 & state.w65;
        state.w109 = state.w59 ^ state.w109;
        // w135 and w136 both start as w89 | w109 and then diverge: w136 takes in w130, and w135
        // takes in w98.
        state.w135 = state.w89 | state.w109;
        state.w136 = state.w89 | state.w109;
        state.w137 = state.w134 & state.w59;
        state.w23 = state.w137 ^ state.w23;
        state.w137 = state.w134 & state.w34;
        state.w138 = state.w134 & state.w65;
        state.w138 = state.w138 & ~state.w89;
        state.w138 = state.w130 ^ state.w138;
        state.w123 = state.w134 & ~state.w123;
        state.w123 = state.w64 ^ state.w123;
        state.w123 = state.w57 & state.w123;
        state.w34 = state.w34 ^ state.w134;
        state.w34 = state.w89 | state.w34;
        state.w34 = state.w118 ^ state.w34;
        state.w118 = state.w134 & state.w20;
        state.w118 = state.w20 ^ state.w118;
        state.w118 = state.w118 & ~state.w89;
        state.w64 = state.w89 & ~state.w134;
        state.w20 = state.w134 & state.w20;
        state.w20 = state.w65 ^ state.w20;
        state.w20 = state.w89 | state.w20;
        state.w130 = state.w134 & ~state.w65;
        state.w130 = state.w54 ^ state.w130;
        state.w139 = state.w130 & state.w89;
        state.w139 = state.w109 ^ state.w139;
        state.w136 = state.w130 ^ state.w136;
        state.w98 = state.w134 & state.w98;
        state.w98 = state.w10 ^ state.w98;
        state.w135 = state.w98 ^ state.w135;
        state.w98 = state.w134 & ~state.w54;
        state.w98 = state.w65 ^ state.w98;
        state.w20 = state.w98 ^ state.w20;
        state.w128 = state.w134 & ~state.w128;
        state.w128 = state.w70 ^ state.w128;
        state.w98 = state.w134 & ~state.w65;
        state.w98 = state.w10 ^ state.w98;
        state.w81 = state.w134 & ~state.w81;
        state.w81 = state.w62 ^ state.w81;
        state.w123 = state.w81 ^ state.w123;
        state.w119 = state.w123 ^ state.w119;
        state.w123 = state.w134 & ~state.w59;
        state.w123 = state.w11 ^ state.w123;
        state.w123 = state.w89 | state.w123;
        state.w123 = state.w98 ^ state.w123;
        state.w98 = state.w134 & state.w65;
        state.w98 = state.w65 ^ state.w98;
        state.w125 = state.w98 ^ state.w125;
        // OR with w134 sets every lane where w134 is 1 before the XOR with w70.
        state.w75 = state.w75 | state.w134;
        state.w75 = state.w70 ^ state.w75;
        state.w122 = state.w134 & ~state.w122;
        state.w122 = state.w13 ^ state.w122;
        state.w122 = state.w122 & state.w57;
        state.w122 = state.w78 ^ state.w122;
        // w86 absorbs the result. Its previous value was read by many of the w85 steps above.
        state.w86 = state.w122 ^ state.w86;
        state.w17 = state.w134 & state.w17;
        state.w17 = state.w31 ^ state.w17;
        state.w17 = state.w57 & ~state.w17;
        state.w17 = state.w128 ^ state.w17;
        // w17 is finished by XOR with w140, and w128 then holds its bitwise complement, so each
        // lane of w128 is the opposite of the same lane of w17.
        state.w17 = state.w17 ^ state.w140;
        state.w128 = ~state.w17;
        state.w24 = state.w134 & ~state.w24;
        state.w24 = state.w127 ^ state.w24;
        state.w24 = state.w57 & ~state.w24;
        state.w24 = state.w75 ^ state.w24;
        // Same pattern as w17 and w128: w24 is finished with w103, and w75 holds its complement.
        state.w24 = state.w24 ^ state.w103;
        state.w75 = ~state.w24;
        state.w59 = state.w59 ^ state.w134;
        state.w39 = state.w59 ^ state.w39;
        state.w141 = state.w110 & state.w141;
        state.w141 = state.w116 ^ state.w141;
        state.w113 = state.w141 ^ state.w113;
        state.w113 = state.w48 | state.w113;
        state.w141 = state.w42 & state.w110;
        state.w141 = state.w110 ^ state.w141;
        state.w141 = state.w141 & ~state.w103;
        state.w141 = state.w43 ^ state.w141;
        state.w141 = state.w116 | state.w141;
        state.w59 = state.w42 & ~state.w110;
        state.w59 = state.w59 & ~state.w103;
        state.w111 = state.w110 & ~state.w111;
        state.w111 = state.w142 ^ state.w111;
        state.w40 = state.w111 ^ state.w40;
        state.w113 = state.w40 ^ state.w113;
        // w38 absorbs the result, and w113 and w40 both become w38 & ~w72.
        state.w38 = state.w113 ^ state.w38;
        state.w113 = state.w38 & ~state.w72;
        state.w40 = state.w38 & ~state.w72;
        state.w143 = state.w110 & ~state.w143;
        state.w143 = state.w115 ^ state.w143;
        state.w143 = state.w143 & ~state.w114;
        state.w144 = state.w110 & ~state.w144;
        state.w144 = state.w145 ^ state.w144;
        state.w129 = state.w144 ^ state.w129;
        state.w129 = state.w129 & ~state.w48;
        state.w129 = state.w12 ^ state.w129;
        state.w146 = state.w129 ^ state.w146;
        state.w14 = state.w146 & ~state.w14;
        state.w14 = state.w94 ^ state.w14;
        // w6 absorbs the result, and w14 holds its complement. The same finish follows for w18
        // with w26 and for w147 with w96.
        state.w6 = state.w14 ^ state.w6;
        state.w14 = ~state.w6;
        state.w18 = state.w146 & state.w18;
        state.w18 = state.w26 ^ state.w18;
        state.w18 = state.w18 ^ state.w116;
        state.w26 = ~state.w18;
        state.w96 = state.w146 & ~state.w96;
        state.w96 = state.w95 ^ state.w96;
        state.w147 = state.w96 ^ state.w147;
        state.w96 = ~state.w147;
        state.w97 = state.w146 & state.w97;
        state.w97 = state.w69 ^ state.w97;
        // w87 absorbs the result after its many reads in the w85 section above.
        state.w87 = state.w97 ^ state.w87;
        state.w97 = state.w110 ^ state.w42;
        state.w126 = state.w97 ^ state.w126;
        // w97 = w43 | w110 is read by the w69 and w121 steps and stays unchanged until it is
        // narrowed just before w103 is rebuilt.
        state.w97 = state.w43 | state.w110;
        state.w69 = state.w42 & ~state.w97;
        state.w69 = state.w121 ^ state.w69;
        state.w121 = state.w42 & state.w97;
        state.w121 = state.w97 ^ state.w121;
        state.w121 = state.w103 | state.w121;
        state.w121 = state.w69 ^ state.w121;
        state.w120 = state.w97 ^ state.w120;
        state.w120 = state.w120 & ~state.w116;
        state.w120 = state.w121 ^ state.w120;
        state.w121 = state.w42 & ~state.w97;
        state.w121 = state.w43 ^ state.w121;
        state.w121 = state.w121 & ~state.w103;
        state.w121 = state.w19 ^ state.w121;
        state.w80 = state.w121 ^ state.w80;
        state.w121 = state.w42 & ~state.w97;
        state.w121 = state.w112 ^ state.w121;
        state.w121 = state.w121 & state.w103;
        state.w121 = state.w43 ^ state.w121;
        state.w141 = state.w121 ^ state.w141;
        state.w141 = state.w141 | state.w104;
        state.w141 = state.w120 ^ state.w141;
        // w27 absorbs the result. From here, w27, w28, w38, w41 and w72 are combined into many
        // scratch words, several of them twice.
        state.w27 = state.w141 ^ state.w27;
        state.w141 = state.w27 & ~state.w41;
        state.w120 = state.w27 & ~state.w72;
        state.w121 = state.w27 & ~state.w120;
        state.w121 = state.w38 & ~state.w121;
        state.w40 = state.w120 ^ state.w40;
        state.w112 = state.w120 ^ state.w38;
        state.w19 = state.w38 & state.w120;
        state.w69 = state.w38 & state.w120;
        state.w95 = state.w27 & ~state.w41;
        state.w95 = state.w28 ^ state.w95;
        state.w94 = state.w27 & ~state.w28;
        state.w129 = state.w27 ^ state.w28;
        state.w12 = state.w41 | state.w129;
        state.w144 = state.w129 & ~state.w41;
        state.w145 = state.w41 | state.w129;
        state.w115 = state.w129 & ~state.w41;
        state.w111 = state.w38 & state.w27;
        state.w127 = state.w38 & ~state.w27;
        state.w31 = state.w41 | state.w27;
        state.w31 = state.w129 ^ state.w31;
        // w129 = (w28 | w27) & ~w28 reduces to w27 & ~w28; the lane w27 = 1, w28 = 0 gives 1. w122
        // reads the unreduced w28 | w27 in between.
        state.w129 = state.w28 | state.w27;
        state.w122 = state.w41 | state.w129;
        state.w129 = state.w129 & ~state.w28;
        state.w78 = state.w41 | state.w129;
        state.w122 = state.w129 ^ state.w122;
        state.w129 = state.w38 & state.w27;
        state.w13 = state.w38 & ~state.w27;
        state.w70 = state.w72 | state.w27;
        state.w98 = state.w70 ^ state.w38;
        state.w11 = state.w38 & ~state.w70;
        state.w11 = state.w72 ^ state.w11;
        state.w81 = state.w38 & ~state.w70;
        state.w113 = state.w70 ^ state.w113;
        state.w113 = state.w65 & ~state.w113;
        state.w70 = state.w38 & ~state.w27;
        state.w70 = state.w120 ^ state.w70;
        // w10 = w28 & ~(w27 & w28) reduces to w28 & ~w27.
        state.w62 = state.w27 & state.w28;
        state.w10 = state.w28 & ~state.w62;
        state.w12 = state.w10 ^ state.w12;
        state.w115 = state.w10 ^ state.w115;
        state.w130 = state.w41 | state.w10;
        state.w130 = state.w10 ^ state.w130;
        state.w4 = state.w62 ^ state.w4;
        state.w62 = state.w72 & ~state.w27;
        state.w10 = state.w38 & ~state.w62;
        state.w121 = state.w62 ^ state.w121;
        state.w129 = state.w62 ^ state.w129;
        state.w69 = state.w62 ^ state.w69;
        state.w109 = state.w62 | state.w27;
        state.w19 = state.w109 ^ state.w19;
        state.w10 = state.w109 ^ state.w10;
        state.w10 = state.w65 & state.w10;
        state.w109 = state.w38 & ~state.w62;
        state.w109 = state.w62 ^ state.w109;
        state.w148 = state.w38 & state.w62;
        state.w148 = state.w120 ^ state.w148;
        state.w13 = state.w62 ^ state.w13;
        state.w149 = state.w62 ^ state.w38;
        state.w150 = state.w38 & state.w27;
        state.w150 = state.w72 ^ state.w150;
        state.w151 = state.w72 ^ state.w27;
        state.w152 = state.w38 & state.w151;
        state.w152 = state.w72 ^ state.w152;
        state.w153 = state.w151 ^ state.w38;
        state.w127 = state.w151 ^ state.w127;
        state.w151 = state.w28 & ~state.w27;
        state.w141 = state.w151 ^ state.w141;
        state.w154 = state.w27 ^ state.w41;
        // w97 becomes (w43 | w110) & ~w110, that is w43 & ~w110. w103 is then overwritten for the
        // first time; every earlier step read its entry value.
        state.w97 = state.w97 & ~state.w110;
        state.w103 = state.w103 | state.w97;
        state.w103 = state.w132 ^ state.w103;
        state.w103 = state.w103 & ~state.w116;
        state.w132 = state.w42 & ~state.w110;
        state.w132 = state.w110 ^ state.w132;
        state.w131 = state.w132 ^ state.w131;
        state.w103 = state.w131 ^ state.w103;
        state.w103 = state.w103 & ~state.w104;
        state.w103 = state.w80 ^ state.w103;
        // w155 absorbs the result. w131 and w157 both get w155 | w88, while w103, w132 and w156
        // all get w88 & ~w155.
        state.w155 = state.w103 ^ state.w155;
        state.w103 = state.w88 & ~state.w155;
        state.w80 = state.w88 ^ state.w155;
        state.w131 = state.w155 | state.w88;
        state.w132 = state.w88 & ~state.w155;
        state.w157 = state.w155 | state.w88;
        state.w156 = state.w88 & ~state.w155;
        // (w88 & ~w155) ^ w88 reduces to w88 & w155, which is then masked by w124 and applied to
        // w90 with AND-NOT.
        state.w158 = state.w88 & ~state.w155;
        state.w158 = state.w88 ^ state.w158;
        state.w158 = state.w158 & state.w124;
        state.w158 = state.w90 & ~state.w158;
        state.w159 = state.w110 & ~state.w159;
        state.w159 = state.w142 ^ state.w159;
        state.w143 = state.w159 ^ state.w143;
        state.w143 = state.w143 | state.w48;
        state.w143 = state.w117 ^ state.w143;
        // w33 absorbs the result, and together with w29, w58, w101 and w107 it drives the rest of
        // the method, which mostly masks its terms with w101 or w107.
        state.w33 = state.w143 ^ state.w33;
        state.w143 = state.w32 & ~state.w33;
        state.w143 = state.w29 ^ state.w143;
        state.w143 = state.w101 | state.w143;
        state.w117 = state.w52 & ~state.w33;
        state.w117 = state.w52 ^ state.w117;
        state.w159 = state.w117 & ~state.w101;
        state.w94 = state.w94 & state.w33;
        state.w94 = state.w130 ^ state.w94;
        state.w94 = state.w29 & state.w94;
        state.w142 = state.w33 | state.w32;
        state.w142 = state.w58 ^ state.w142;
        state.w142 = state.w101 & ~state.w142;
        state.w144 = state.w33 & ~state.w144;
        state.w144 = state.w122 ^ state.w144;
        state.w122 = state.w25 & ~state.w33;
        state.w160 = state.w33 | state.w29;
        state.w160 = state.w29 ^ state.w160;
        state.w159 = state.w160 ^ state.w159;
        state.w16 = state.w160 ^ state.w16;
        state.w16 = state.w107 & ~state.w16;
        state.w16 = state.w159 ^ state.w16;
        state.w160 = state.w160 & ~state.w101;
        // w101 & ~w159 is computed three times, because each copy is consumed by the steps that
        // follow it.
        state.w159 = state.w33 | state.w58;
        state.w161 = state.w101 & ~state.w159;
        state.w161 = state.w25 ^ state.w161;
        state.w161 = state.w107 & state.w161;
        state.w162 = state.w101 & ~state.w159;
        state.w162 = state.w122 ^ state.w162;
        state.w161 = state.w162 ^ state.w161;
        state.w159 = state.w101 & ~state.w159;
        state.w159 = state.w29 ^ state.w159;
        state.w159 = state.w107 & ~state.w159;
        state.w56 = state.w33 | state.w56;
        state.w56 = state.w32 ^ state.w56;
        state.w22 = state.w56 ^ state.w22;
        state.w159 = state.w22 ^ state.w159;
        state.w22 = state.w68 ^ state.w33;
        state.w160 = state.w22 ^ state.w160;
        state.w12 = state.w12 & ~state.w33;
        state.w12 = state.w130 ^ state.w12;
        state.w12 = state.w29 & ~state.w12;
        state.w130 = state.w71 & ~state.w33;
        state.w130 = state.w52 ^ state.w130;
        state.w74 = state.w130 ^ state.w74;
        state.w74 = state.w107 & state.w74;
        state.w143 = state.w130 ^ state.w143;
        // w71 still holds w58 & w29. It is masked by ~w33 and then by ~w101 before the XOR with
        // w22.
        state.w71 = state.w71 & ~state.w33;
        state.w71 = state.w101 & ~state.w71;
        state.w71 = state.w22 ^ state.w71;
        state.w95 = state.w33 & state.w95;
        state.w95 = state.w154 ^ state.w95;
        state.w154 = state.w101 | state.w33;
        state.w74 = state.w154 ^ state.w74;
        state.w145 = state.w33 | state.w145;
        state.w145 = state.w151 ^ state.w145;
        state.w145 = state.w29 & state.w145;
        state.w145 = state.w95 ^ state.w145;
        state.w151 = state.w33 & state.w151;
        state.w151 = state.w78 ^ state.w151;
        state.w151 = state.w29 & ~state.w151;
        state.w151 = state.w144 ^ state.w151;
        state.w144 = state.w52 & ~state.w33;
        state.w144 = state.w68 ^ state.w144;
        state.w144 = state.w144 & ~state.w101;
        state.w144 = state.w117 ^ state.w144;
        state.w144 = state.w107 & ~state.w144;
        state.w141 = state.w33 & state.w141;
        state.w141 = state.w31 ^ state.w141;
        state.w12 = state.w141 ^ state.w12;
        state.w115 = state.w33 & ~state.w115;
        state.w115 = state.w4 ^ state.w115;
        state.w94 = state.w115 ^ state.w94;
        state.w115 = state.w32 & ~state.w33;
        state.w115 = state.w25 ^ state.w115;
        state.w115 = state.w115 & ~state.w101;
        state.w115 = state.w22 ^ state.w115;
        state.w144 = state.w115 ^ state.w144;
        state.w68 = state.w33 | state.w68;
        state.w68 = state.w32 ^ state.w68;
        state.w142 = state.w68 ^ state.w142;
        state.w142 = state.w107 & ~state.w142;
        state.w142 = state.w160 ^ state.w142;
        // (w58 & ~w33) ^ w58 reduces to w58 & w33, which is then masked by ~w101, XORed with w33
        // and gated by w107.
        state.w160 = state.w58 & ~state.w33;
        state.w160 = state.w58 ^ state.w160;
        state.w160 = state.w160 & ~state.w101;
        state.w160 = state.w33 ^ state.w160;
        state.w160 = state.w107 & state.w160;
        state.w160 = state.w143 ^ state.w160;
        // w52 still holds w58 & ~w29, so this step gives w58 & ~w29 & ~w33 before the w101 and
        // w107 masks.
        state.w52 = state.w52 & ~state.w33;
        state.w52 = state.w52 & state.w101;
        state.w52 = state.w107 & ~state.w52;
        state.w52 = state.w71 ^ state.w52;
        // w71 is reused as w42 & w43 & ~w110 after its last read above.
        state.w71 = state.w43 & ~state.w110;
        state.w71 = state.w42 & state.w71;
        state.w82 = state.w71 ^ state.w82;
        state.w82 = state.w116 | state.w82;
        state.w82 = state.w97 ^ state.w82;
        state.w82 = state.w82 & ~state.w104;
        state.w59 = state.w71 ^ state.w59;
        state.w59 = state.w116 | state.w59;
        state.w59 = state.w126 ^ state.w59;
        state.w82 = state.w59 ^ state.w82;
        // w163 absorbs the result of the final block.
        state.w163 = state.w82 ^ state.w163;
        // Last step: w83, which held the w31 ^ w27 formed earlier, becomes w36 & ~w83. No later
        // step in apply reads w83, so this value is what the next holder of the state sees.
        state.w83 = state.w36 & ~state.w83;
    }
}
