/*
 * Runs one fixed, branch-free Boolean network over the numbered registers of the State given to
 * the constructor. apply reads and rewrites those registers in place using only AND, AND-NOT, OR
 * and XOR, so each bit position is computed on its own and the same network runs across all bit
 * lanes at once. The byte arrays passed to apply play no part: anything the network consumes must
 * already be in the State, and every result is left there. Registers serve in turn as scratch
 * values and as accumulators that later steps read back, so the order of the assignments is part
 * of the result.
 */
package unnamed;

/**
 * Holds nothing besides the State reference, so what apply produces depends only on the register
 * contents at the moment of the call; two instances built over the same State drive the same
 * registers.
 */
final class StatePermuter implements RoundFunction {
	
	/**
	 * Not final, but nothing in this class assigns it after the constructor; apply writes through
	 * it into the caller's object, so results are visible there once apply returns.
	 */
	private State state;
	
	/**
	 * The reference is stored as given, with no copy and no null check. A null State is accepted
	 * here and fails with a NullPointerException at the first register access in apply.
	 */
	StatePermuter(final State state){
		this.state = state;
	}
	
	// Bitsliced mixing step over the shared state registers; the byte arrays are not read or written.
	@Override
	public final void apply(final byte[] input, final byte[] output) {
        // input and output are never dereferenced, so null or empty arrays change nothing. First
        // chain, per bit with reg1=1, reg2=0, reg3=1, reg4=0, reg5=1: 1 AND NOT 0 is 1, XOR 1 is
        // 0, OR 0 is 0, XOR 1 is 1. reg2 and reg4 still hold their entry values here; each is
        // assigned once, much later.
        this.state.reg1 = this.state.reg1& ~this.state.reg2;
        this.state.reg1 = this.state.reg3^ this.state.reg1;
        this.state.reg1 = this.state.reg4| this.state.reg1;
        this.state.reg1 = this.state.reg5^ this.state.reg1;
        // reg6 must absorb reg1 before reg7 absorbs reg6, so reg7 ends as old reg7 XOR old reg6
        // XOR the new reg1. With the two lines swapped, reg7 would lose this chain's contribution;
        // reg6 and reg1 are both overwritten soon, so reg7 is where the value survives.
        this.state.reg6 = this.state.reg1^ this.state.reg6;
        this.state.reg7 = this.state.reg6^ this.state.reg7;
        // Per bit with reg8=0, reg9=1, reg10=1, reg2=0, reg11=0: OR gives 1, XOR gives 0, OR gives
        // 0, XOR gives 0. Wherever reg2 is 1 the third step forces 1, so the chain's result there
        // is simply NOT reg11.
        this.state.reg8 = this.state.reg9| this.state.reg8;
        this.state.reg8 = this.state.reg10^ this.state.reg8;
        this.state.reg8 = this.state.reg8| this.state.reg2;
        this.state.reg8 = this.state.reg11^ this.state.reg8;
        // reg12 is folded into reg15 before reg12 is overwritten a few steps on, and reg15 is
        // assigned nowhere else, so this is its final value. Per bit with reg8=1, old reg12=0,
        // reg13=1, reg14=1: 1, then 1, then 0, leaving reg15 unchanged at that bit.
        this.state.reg12 = this.state.reg8^ this.state.reg12;
        this.state.reg12 = this.state.reg13& this.state.reg12;
        this.state.reg12 = this.state.reg14^ this.state.reg12;
        this.state.reg15 = this.state.reg12^ this.state.reg15;
        // reg16 XOR reg17 is held only long enough for reg18 to absorb it; reg16 is replaced by
        // reg18 AND reg19 on the next step. Every read of reg18 from here until its second and
        // last assignment sees this new value.
        this.state.reg16 = this.state.reg17^ this.state.reg16;
        this.state.reg18 = this.state.reg16^ this.state.reg18;
        // The steps that follow overwrite reg17, reg12, reg14, reg8, reg11, reg10, reg6 and reg1
        // with values built from reg18 to reg21, discarding what they held. Per bit with reg18=1,
        // reg19=1, reg20=0, reg21=1: reg16=1, reg17=0, reg12=0, reg14=1 AND NOT 0=1, reg8=1.
        this.state.reg16 = this.state.reg18& this.state.reg19;
        this.state.reg17 = this.state.reg20& ~this.state.reg16;
        this.state.reg12 = this.state.reg20& this.state.reg16;
        this.state.reg14 = this.state.reg20& this.state.reg16;
        this.state.reg14 = this.state.reg21& ~this.state.reg14;
        this.state.reg8 = this.state.reg21& this.state.reg16;
        // reg19 AND NOT (reg18 AND reg19) reduces to reg19 AND NOT reg18. reg20 AND NOT reg11 then
        // goes into reg10, reg6, reg1 and finally reg11 itself; that self-assignment must follow
        // the three reads or they would see the masked value.
        this.state.reg11 = this.state.reg19& ~this.state.reg16;
        this.state.reg10 = this.state.reg20& ~this.state.reg11;
        this.state.reg6 = this.state.reg20& ~this.state.reg11;
        this.state.reg6 = this.state.reg18^ this.state.reg6;
        this.state.reg1 = this.state.reg20& ~this.state.reg11;
        this.state.reg1 = this.state.reg16^ this.state.reg1;
        this.state.reg1 = this.state.reg1| this.state.reg21;
        this.state.reg11 = this.state.reg20& ~this.state.reg11;
        // reg5 is read exactly once, by reg3 below, before being rebuilt from reg22 and reg27.
        this.state.reg5 = this.state.reg18| this.state.reg22;
        this.state.reg5 = this.state.reg23^ this.state.reg5;
        this.state.reg5 = this.state.reg5^ this.state.reg24;
        // Where reg26 is 1 the gated part vanishes and reg3 equals reg5; where reg26 is 0 the
        // whole expression passes. Nothing may write reg3 between here and its use in building
        // reg12 much later.
        this.state.reg3 = this.state.reg25& ~this.state.reg18;
        this.state.reg3 = this.state.reg3& this.state.reg24;
        this.state.reg3 = this.state.reg23^ this.state.reg3;
        this.state.reg3 = this.state.reg3& ~this.state.reg26;
        this.state.reg3 = this.state.reg5^ this.state.reg3;
        // reg5 ends 0 at every bit where reg24 is 0, and is held untouched until it absorbs reg8
        // in a later block.
        this.state.reg5 = this.state.reg22& ~this.state.reg18;
        this.state.reg5 = this.state.reg27^ this.state.reg5;
        this.state.reg5 = this.state.reg5& this.state.reg24;
        // reg29 = reg21 AND NOT (reg28 XOR (reg20 AND NOT reg28)); the inner XOR equals reg28 OR
        // reg20, so reg29 is 1 only where reg21 is 1 and reg18, reg19 and reg20 are all 0.
        // Example: 0, 0, 0, 1 gives reg28=0 and reg29=1.
        this.state.reg28 = this.state.reg18| this.state.reg19;
        this.state.reg29 = this.state.reg20& ~this.state.reg28;
        this.state.reg29 = this.state.reg28^ this.state.reg29;
        this.state.reg29 = this.state.reg21& ~this.state.reg29;
        // reg8 absorbs reg30 and is widened by reg24 before reg30 is narrowed to reg21 AND reg30;
        // reversing the order would give reg8 the narrowed value.
        this.state.reg30 = this.state.reg20& this.state.reg28;
        this.state.reg30 = this.state.reg18^ this.state.reg30;
        this.state.reg8 = this.state.reg30^ this.state.reg8;
        this.state.reg8 = this.state.reg24| this.state.reg8;
        this.state.reg30 = this.state.reg21& this.state.reg30;
        this.state.reg31 = this.state.reg28| this.state.reg21;
        // reg17 still holds reg20 AND NOT reg16. Per bit with reg17=1, reg28=1, reg21=0: reg17
        // becomes 0, reg28 becomes 0. reg17 reads this reg28 again before reg28 is replaced by
        // reg18 XOR reg19.
        this.state.reg17 = this.state.reg28^ this.state.reg17;
        this.state.reg28 = this.state.reg17^ this.state.reg21;
        // reg33 is read below at its entry value; its first assignment comes in the next network.
        this.state.reg32 = this.state.reg18& ~this.state.reg19;
        this.state.reg11 = this.state.reg32^ this.state.reg11;
        this.state.reg11 = this.state.reg11& ~this.state.reg21;
        this.state.reg11 = this.state.reg33^ this.state.reg11;
        // reg30 absorbs reg32 XOR reg20 before reg34 is rebuilt; the rebuilt reg34 is 1 at every
        // bit where reg24 is 1.
        this.state.reg34 = this.state.reg32^ this.state.reg20;
        this.state.reg30 = this.state.reg34^ this.state.reg30;
        this.state.reg34 = this.state.reg32& ~this.state.reg21;
        this.state.reg34 = this.state.reg17^ this.state.reg34;
        this.state.reg34 = this.state.reg24| this.state.reg34;
        this.state.reg12 = this.state.reg32^ this.state.reg12;
        this.state.reg17 = this.state.reg20& this.state.reg32;
        this.state.reg17 = this.state.reg16^ this.state.reg17;
        this.state.reg17 = this.state.reg21& ~this.state.reg17;
        this.state.reg17 = this.state.reg12^ this.state.reg17;
        this.state.reg17 = this.state.reg17& ~this.state.reg24;
        this.state.reg17 = this.state.reg28^ this.state.reg17;
        // Per bit with reg18=1, reg19=0, reg20=1: reg32 is 1, stays 1 under reg20, reg28=1, so
        // reg32 ends 0. reg1 then absorbs it and is cleared wherever reg24 is 1.
        this.state.reg32 = this.state.reg20& this.state.reg32;
        this.state.reg28 = this.state.reg18^ this.state.reg19;
        this.state.reg32 = this.state.reg28^ this.state.reg32;
        this.state.reg1 = this.state.reg32^ this.state.reg1;
        this.state.reg1 = this.state.reg1& ~this.state.reg24;
        // Both start from reg16: where reg20 is 1 exactly one of reg12 and reg35 differs from
        // reg16 (chosen by reg28), and where reg20 is 0 both equal reg16.
        this.state.reg12 = this.state.reg20& this.state.reg28;
        this.state.reg12 = this.state.reg16^ this.state.reg12;
        this.state.reg35 = this.state.reg20& ~this.state.reg28;
        this.state.reg35 = this.state.reg16^ this.state.reg35;
        // reg36 XOR (reg36 AND NOT reg18) equals reg36 AND reg18. Per bit with reg36=1, reg18=0: 1
        // XOR 1 gives 0, as the reduced form predicts.
        this.state.reg16 = this.state.reg36& ~this.state.reg18;
        this.state.reg16 = this.state.reg36^ this.state.reg16;
        this.state.reg16 = this.state.reg16& this.state.reg24;
        // With t = reg36 AND reg18 AND reg24, these three steps select per bit: reg18 where reg26
        // is 1, t where reg26 is 0. Example reg18=1, t=0, reg26=1: 1, then 0, then 1. reg16 keeps
        // reg37 AND NOT the selected value.
        this.state.reg16 = this.state.reg18^ this.state.reg16;
        this.state.reg16 = this.state.reg16& ~this.state.reg26;
        this.state.reg16 = this.state.reg18^ this.state.reg16;
        this.state.reg16 = this.state.reg37& ~this.state.reg16;
        // reg38 is not assigned again until after it is XORed into reg10, so every product built
        // from it meanwhile sees the same value.
        this.state.reg38 = this.state.reg19& ~this.state.reg18;
        this.state.reg39 = this.state.reg20& this.state.reg38;
        this.state.reg40 = this.state.reg21& ~this.state.reg39;
        this.state.reg40 = this.state.reg6^ this.state.reg40;
        this.state.reg40 = this.state.reg24| this.state.reg40;
        this.state.reg40 = this.state.reg30^ this.state.reg40;
        this.state.reg39 = this.state.reg21& this.state.reg39;
        this.state.reg39 = this.state.reg35^ this.state.reg39;
        // reg39 reads reg35 just above before it is overwritten. reg38 XOR (reg20 AND reg38),
        // formed two steps below, equals reg38 AND NOT reg20.
        this.state.reg35 = this.state.reg20& this.state.reg38;
        this.state.reg35 = this.state.reg28^ this.state.reg35;
        this.state.reg14 = this.state.reg35^ this.state.reg14;
        this.state.reg14 = this.state.reg24| this.state.reg14;
        this.state.reg35 = this.state.reg20& this.state.reg38;
        this.state.reg35 = this.state.reg38^ this.state.reg35;
        this.state.reg35 = this.state.reg21& this.state.reg35;
        this.state.reg35 = this.state.reg32^ this.state.reg35;
        this.state.reg34 = this.state.reg35^ this.state.reg34;
        // reg42 is assigned nowhere else, so every later read of reg42 sees this value.
        this.state.reg34 = this.state.reg41& this.state.reg34;
        this.state.reg34 = this.state.reg40^ this.state.reg34;
        this.state.reg42 = this.state.reg34^ this.state.reg42;
        // Per bit with reg42=1: reg43 becomes 1, reg44 becomes 0, and reg34 becomes 1 whatever
        // reg45 holds.
        this.state.reg43 = this.state.reg42| this.state.reg43;
        this.state.reg44 = this.state.reg44& ~this.state.reg42;
        this.state.reg34 = this.state.reg42| this.state.reg45;
        // reg46 is assigned only here.
        this.state.reg40 = this.state.reg21& this.state.reg38;
        this.state.reg40 = this.state.reg33^ this.state.reg40;
        this.state.reg40 = this.state.reg40& ~this.state.reg24;
        this.state.reg40 = this.state.reg39^ this.state.reg40;
        this.state.reg40 = this.state.reg41& ~this.state.reg40;
        this.state.reg40 = this.state.reg17^ this.state.reg40;
        this.state.reg46 = this.state.reg40^ this.state.reg46;
        // reg17 and reg39 receive the same product as separate copies, which later steps modify
        // differently.
        this.state.reg40 = this.state.reg46& this.state.reg47;
        this.state.reg17 = this.state.reg40& ~this.state.reg48;
        this.state.reg39 = this.state.reg40& ~this.state.reg48;
        this.state.reg49 = this.state.reg40^ this.state.reg49;
        // reg40 XOR (reg40 AND NOT reg48) equals reg40 AND reg48. Per bit with reg40=1, reg48=1: 1
        // AND NOT 1 is 0, 1 XOR 0 is 1.
        this.state.reg40 = this.state.reg46& ~this.state.reg47;
        this.state.reg33 = this.state.reg40& ~this.state.reg48;
        this.state.reg33 = this.state.reg40^ this.state.reg33;
        this.state.reg35 = this.state.reg40^ this.state.reg48;
        // reg28 reads reg49 before reg49 is replaced by reg33 AND NOT reg50 a few steps on.
        this.state.reg32 = this.state.reg50& ~this.state.reg35;
        this.state.reg28 = this.state.reg50& this.state.reg35;
        this.state.reg28 = this.state.reg49^ this.state.reg28;
        this.state.reg40 = this.state.reg40& this.state.reg50;
        this.state.reg40 = this.state.reg33^ this.state.reg40;
        this.state.reg33 = this.state.reg47^ this.state.reg46;
        this.state.reg49 = this.state.reg33& ~this.state.reg50;
        this.state.reg51 = this.state.reg33^ this.state.reg51;
        this.state.reg30 = this.state.reg50& this.state.reg51;
        this.state.reg6 = this.state.reg50& ~this.state.reg51;
        this.state.reg6 = this.state.reg46^ this.state.reg6;
        // reg52 AND NOT reg46 equals reg47 AND NOT reg46. reg53 is rebuilt from the updated reg55:
        // with reg47=1, reg46=0, reg55=0, reg50=1, reg53=1, reg55=1, then reg53 = 0 XOR 1 = 1.
        this.state.reg52 = this.state.reg47| this.state.reg46;
        this.state.reg53 = this.state.reg52& ~this.state.reg46;
        this.state.reg54 = this.state.reg50| this.state.reg53;
        this.state.reg54 = this.state.reg35^ this.state.reg54;
        this.state.reg55 = this.state.reg53^ this.state.reg55;
        this.state.reg53 = this.state.reg55& this.state.reg50;
        this.state.reg53 = this.state.reg46^ this.state.reg53;
        this.state.reg55 = this.state.reg55& this.state.reg50;
        // reg17 is rebuilt from scratch right after, so this copy survives only inside reg55.
        this.state.reg17 = this.state.reg52^ this.state.reg17;
        this.state.reg55 = this.state.reg17^ this.state.reg55;
        this.state.reg56 = this.state.reg52^ this.state.reg56;
        this.state.reg56 = this.state.reg56& ~this.state.reg50;
        this.state.reg17 = this.state.reg46& ~this.state.reg48;
        this.state.reg17 = this.state.reg47^ this.state.reg17;
        this.state.reg17 = this.state.reg17& ~this.state.reg50;
        this.state.reg17 = this.state.reg51^ this.state.reg17;
        this.state.reg51 = this.state.reg47& ~this.state.reg46;
        this.state.reg39 = this.state.reg51^ this.state.reg39;
        this.state.reg32 = this.state.reg39^ this.state.reg32;
        this.state.reg39 = this.state.reg51& ~this.state.reg48;
        this.state.reg39 = this.state.reg52^ this.state.reg39;
        this.state.reg30 = this.state.reg39^ this.state.reg30;
        this.state.reg49 = this.state.reg39^ this.state.reg49;
        this.state.reg51 = this.state.reg51& ~this.state.reg48;
        this.state.reg51 = this.state.reg46^ this.state.reg51;
        this.state.reg57 = this.state.reg51^ this.state.reg57;
        this.state.reg51 = this.state.reg46^ this.state.reg48;
        this.state.reg51 = this.state.reg50| this.state.reg51;
        this.state.reg51 = this.state.reg33^ this.state.reg51;
        // reg10 still holds reg20 AND NOT reg11 from the first network; the result is folded into
        // reg1, last left cleared wherever reg24 was 1.
        this.state.reg10 = this.state.reg38^ this.state.reg10;
        this.state.reg10 = this.state.reg21& this.state.reg10;
        this.state.reg10 = this.state.reg12^ this.state.reg10;
        this.state.reg1 = this.state.reg10^ this.state.reg1;
        // ((reg58 XOR reg18) AND NOT reg24) XOR reg58 selects per bit: reg58 where reg24 is 1,
        // reg18 where reg24 is 0. With reg58=0, reg18=1 that gives 0 and 1. reg26 then forces the
        // bit to 1.
        this.state.reg10 = this.state.reg58^ this.state.reg18;
        this.state.reg10 = this.state.reg10& ~this.state.reg24;
        this.state.reg10 = this.state.reg58^ this.state.reg10;
        this.state.reg10 = this.state.reg26| this.state.reg10;
        // reg12 is rebuilt here and finally takes the reg3 held from the first network and the
        // entry value of reg60.
        this.state.reg58 = this.state.reg36& ~this.state.reg18;
        this.state.reg59 = this.state.reg58^ this.state.reg59;
        this.state.reg59 = this.state.reg26| this.state.reg59;
        this.state.reg12 = this.state.reg58& this.state.reg24;
        this.state.reg12 = this.state.reg23^ this.state.reg12;
        this.state.reg12 = this.state.reg26| this.state.reg12;
        this.state.reg12 = this.state.reg58^ this.state.reg12;
        this.state.reg12 = this.state.reg37& this.state.reg12;
        this.state.reg12 = this.state.reg3^ this.state.reg12;
        this.state.reg12 = this.state.reg12^ this.state.reg60;
        // reg49 still holds its accumulated value here and is overwritten on the next step, so
        // this order matters.
        this.state.reg55 = this.state.reg55& ~this.state.reg12;
        this.state.reg55 = this.state.reg49^ this.state.reg55;
        // Per bit with reg12=1, reg61=0, reg62=1: reg49=1, reg3=1, reg49 becomes 0, reg63
        // unchanged.
        this.state.reg49 = this.state.reg12& ~this.state.reg61;
        this.state.reg3 = this.state.reg62& this.state.reg49;
        this.state.reg49 = this.state.reg49^ this.state.reg62;
        this.state.reg63 = this.state.reg49^ this.state.reg63;
        this.state.reg57 = this.state.reg57| this.state.reg12;
        this.state.reg49 = this.state.reg61| this.state.reg12;
        this.state.reg58 = this.state.reg62& ~this.state.reg49;
        this.state.reg58 = this.state.reg12^ this.state.reg58;
        this.state.reg58 = this.state.reg58& this.state.reg64;
        // reg49 = reg61 OR reg12 here, so reg23 and reg38 are never both 1 at a bit. reg33 reads
        // reg65's entry value before reg65 becomes reg61 AND NOT reg12.
        this.state.reg23 = this.state.reg62& this.state.reg49;
        this.state.reg38 = this.state.reg62& ~this.state.reg49;
        this.state.reg33 = this.state.reg64& ~this.state.reg38;
        this.state.reg33 = this.state.reg65^ this.state.reg33;
        this.state.reg65 = this.state.reg49& ~this.state.reg12;
        this.state.reg39 = this.state.reg49^ this.state.reg62;
        this.state.reg52 = this.state.reg64| this.state.reg39;
        this.state.reg66 = this.state.reg49^ this.state.reg66;
        this.state.reg58 = this.state.reg66^ this.state.reg58;
        // reg12 AND NOT (reg12 AND reg61) equals reg12 AND NOT reg61; it feeds reg3, reg69 and
        // reg70.
        this.state.reg66 = this.state.reg12& this.state.reg61;
        this.state.reg35 = this.state.reg64| this.state.reg66;
        this.state.reg67 = this.state.reg66^ this.state.reg62;
        this.state.reg67 = this.state.reg67^ this.state.reg64;
        this.state.reg68 = this.state.reg12& ~this.state.reg66;
        this.state.reg3 = this.state.reg68^ this.state.reg3;
        this.state.reg69 = this.state.reg68^ this.state.reg69;
        this.state.reg69 = this.state.reg64| this.state.reg69;
        this.state.reg69 = this.state.reg62^ this.state.reg69;
        this.state.reg70 = this.state.reg68^ this.state.reg70;
        this.state.reg68 = this.state.reg64& ~this.state.reg70;
        // reg71 = reg61 XOR reg12 is read by reg23, reg72 and reg70 before it is rebuilt.
        this.state.reg71 = this.state.reg61^ this.state.reg12;
        this.state.reg23 = this.state.reg71^ this.state.reg23;
        this.state.reg23 = this.state.reg64| this.state.reg23;
        this.state.reg72 = this.state.reg62& this.state.reg71;
        this.state.reg72 = this.state.reg66^ this.state.reg72;
        this.state.reg72 = this.state.reg72& ~this.state.reg64;
        this.state.reg72 = this.state.reg70^ this.state.reg72;
        this.state.reg70 = this.state.reg62& this.state.reg71;
        this.state.reg70 = this.state.reg65^ this.state.reg70;
        this.state.reg70 = this.state.reg64& ~this.state.reg70;
        this.state.reg71 = this.state.reg62& ~this.state.reg71;
        this.state.reg71 = this.state.reg49^ this.state.reg71;
        this.state.reg71 = this.state.reg64| this.state.reg71;
        this.state.reg71 = this.state.reg38^ this.state.reg71;
        this.state.reg73 = this.state.reg12^ this.state.reg73;
        this.state.reg23 = this.state.reg73^ this.state.reg23;
        this.state.reg74 = this.state.reg73^ this.state.reg74;
        // For X = (X AND NOT reg12) XOR Y, bits where reg12 is 1 take Y and the rest X XOR Y; for
        // X = (reg12 OR X) XOR Y, bits where reg12 is 1 take NOT Y. reg40 is read here before its
        // rebuild.
        this.state.reg53 = this.state.reg12| this.state.reg53;
        this.state.reg53 = this.state.reg40^ this.state.reg53;
        this.state.reg40 = this.state.reg64& ~this.state.reg12;
        this.state.reg40 = this.state.reg3^ this.state.reg40;
        this.state.reg32 = this.state.reg32& ~this.state.reg12;
        this.state.reg32 = this.state.reg28^ this.state.reg32;
        this.state.reg6 = this.state.reg6& ~this.state.reg12;
        this.state.reg6 = this.state.reg51^ this.state.reg6;
        // reg6 reads reg51 just above. (reg62 AND NOT reg12) XOR reg12 equals reg12 OR reg62; with
        // reg12=0, reg62=1 it gives 1.
        this.state.reg51 = this.state.reg62& ~this.state.reg12;
        this.state.reg51 = this.state.reg12^ this.state.reg51;
        this.state.reg70 = this.state.reg51^ this.state.reg70;
        this.state.reg51 = this.state.reg64| this.state.reg51;
        this.state.reg30 = this.state.reg30& ~this.state.reg12;
        this.state.reg30 = this.state.reg17^ this.state.reg30;
        this.state.reg56 = this.state.reg12| this.state.reg56;
        this.state.reg56 = this.state.reg54^ this.state.reg56;
        // reg27 and reg76 take this first form of reg54 before reg54 is rebuilt from reg25, reg18
        // and reg22.
        this.state.reg54 = this.state.reg75& ~this.state.reg18;
        this.state.reg54 = this.state.reg27^ this.state.reg54;
        this.state.reg27 = this.state.reg54& this.state.reg24;
        this.state.reg76 = this.state.reg54^ this.state.reg76;
        this.state.reg54 = this.state.reg25& ~this.state.reg18;
        this.state.reg54 = this.state.reg22^ this.state.reg54;
        // reg75 and reg25 still hold their entry values here.
        this.state.reg27 = this.state.reg54^ this.state.reg27;
        this.state.reg27 = this.state.reg26| this.state.reg27;
        this.state.reg75 = this.state.reg75& ~this.state.reg18;
        this.state.reg75 = this.state.reg25^ this.state.reg75;
        this.state.reg75 = this.state.reg75& this.state.reg24;
        // reg22's last read as an entry value was by reg54 above; from here it holds reg18 XOR
        // reg20.
        this.state.reg22 = this.state.reg18^ this.state.reg20;
        this.state.reg31 = this.state.reg22^ this.state.reg31;
        this.state.reg14 = this.state.reg31^ this.state.reg14;
        this.state.reg29 = this.state.reg22^ this.state.reg29;
        this.state.reg8 = this.state.reg29^ this.state.reg8;
        // reg78 is read at its entry value; it is first assigned in a later network.
        this.state.reg8 = this.state.reg41& ~this.state.reg8;
        this.state.reg8 = this.state.reg1^ this.state.reg8;
        this.state.reg77 = this.state.reg8^ this.state.reg77;
        this.state.reg8 = this.state.reg18| this.state.reg36;
        this.state.reg8 = this.state.reg78^ this.state.reg8;
        // reg5, held since the first network, absorbs the new reg8.
        this.state.reg5 = this.state.reg8^ this.state.reg5;
        this.state.reg75 = this.state.reg8^ this.state.reg75;
        this.state.reg27 = this.state.reg75^ this.state.reg27;
        this.state.reg75 = this.state.reg18| this.state.reg36;
        this.state.reg75 = this.state.reg79^ this.state.reg75;
        this.state.reg75 = this.state.reg75& ~this.state.reg24;
        this.state.reg75 = this.state.reg26| this.state.reg75;
        this.state.reg75 = this.state.reg5^ this.state.reg75;
        this.state.reg75 = this.state.reg37& ~this.state.reg75;
        // reg10 here is the reg24/reg18 select forced by reg26, and reg16 the reg37-gated select
        // from the first network.
        this.state.reg5 = this.state.reg18| this.state.reg25;
        this.state.reg5 = this.state.reg24& this.state.reg5;
        this.state.reg5 = this.state.reg54^ this.state.reg5;
        this.state.reg10 = this.state.reg5^ this.state.reg10;
        this.state.reg16 = this.state.reg10^ this.state.reg16;
        this.state.reg80 = this.state.reg16^ this.state.reg80;
        this.state.reg16 = this.state.reg7^ this.state.reg80;
        this.state.reg81 = this.state.reg80| this.state.reg81;
        this.state.reg81 = this.state.reg82^ this.state.reg81;
        // Where reg42 is 0, reg82 keeps reg81 and reg81 drops to 0; where reg42 is 1, reg82 is 0
        // and reg81 becomes its complement. Both then absorb reg83; reg2, assigned only here,
        // absorbs reg82, so its two reads in the first chains used the entry value.
        this.state.reg82 = this.state.reg81& ~this.state.reg42;
        this.state.reg81 = this.state.reg42& ~this.state.reg81;
        this.state.reg83 = this.state.reg83& ~this.state.reg80;
        this.state.reg83 = this.state.reg84^ this.state.reg83;
        this.state.reg82 = this.state.reg83^ this.state.reg82;
        this.state.reg2 = this.state.reg82^ this.state.reg2;
        this.state.reg81 = this.state.reg83^ this.state.reg81;
        this.state.reg85 = this.state.reg81^ this.state.reg85;
        // Same reg42 split as above, for reg86 and reg87; both halves absorb reg89 below.
        this.state.reg86 = this.state.reg86& ~this.state.reg80;
        this.state.reg86 = this.state.reg87^ this.state.reg86;
        this.state.reg87 = this.state.reg86& ~this.state.reg42;
        this.state.reg86 = this.state.reg42& ~this.state.reg86;
        // reg83 and reg82 are separate copies. reg80 AND NOT (reg7 AND reg80) reduces to reg80 AND
        // NOT reg7, and (reg80 OR reg7) AND NOT reg80 to reg7 AND NOT reg80, the same value as
        // reg81.
        this.state.reg81 = this.state.reg7& ~this.state.reg80;
        this.state.reg83 = this.state.reg81& ~this.state.reg88;
        this.state.reg82 = this.state.reg81& ~this.state.reg88;
        this.state.reg84 = this.state.reg7& this.state.reg80;
        this.state.reg10 = this.state.reg80& ~this.state.reg84;
        this.state.reg5 = this.state.reg88| this.state.reg10;
        this.state.reg54 = this.state.reg80| this.state.reg7;
        this.state.reg54 = this.state.reg54& ~this.state.reg80;
        // reg20 and reg91 are each assigned only here, so every earlier read of reg20 used its
        // entry value.
        this.state.reg89 = this.state.reg80| this.state.reg89;
        this.state.reg89 = this.state.reg90^ this.state.reg89;
        this.state.reg87 = this.state.reg89^ this.state.reg87;
        this.state.reg20 = this.state.reg87^ this.state.reg20;
        this.state.reg86 = this.state.reg89^ this.state.reg86;
        this.state.reg91 = this.state.reg86^ this.state.reg91;
        this.state.reg86 = this.state.reg80& ~this.state.reg7;
        this.state.reg92 = this.state.reg18^ this.state.reg92;
        this.state.reg93 = this.state.reg92^ this.state.reg93;
        this.state.reg93 = this.state.reg93& ~this.state.reg24;
        this.state.reg93 = this.state.reg11^ this.state.reg93;
        this.state.reg93 = this.state.reg41& this.state.reg93;
        this.state.reg93 = this.state.reg14^ this.state.reg93;
        this.state.reg94 = this.state.reg93^ this.state.reg94;
        // Per bit with reg94=1, reg95=1: reg96=1 gives reg14=reg11=0 and reg92=0; reg96=0 gives
        // reg14=reg11=0 and reg92=1.
        this.state.reg93 = this.state.reg95| this.state.reg94;
        this.state.reg14 = this.state.reg96& ~this.state.reg94;
        this.state.reg11 = this.state.reg96& ~this.state.reg94;
        this.state.reg92 = this.state.reg96& this.state.reg94;
        this.state.reg92 = this.state.reg95& ~this.state.reg92;
        this.state.reg97 = this.state.reg94^ this.state.reg97;
        // reg94 AND NOT (reg94 AND NOT reg98) reduces to reg94 AND reg98, the value reg1 takes
        // just after; reg78's two steps below equal reg89 OR reg96.
        this.state.reg89 = this.state.reg94& ~this.state.reg98;
        this.state.reg87 = this.state.reg96& this.state.reg89;
        this.state.reg90 = this.state.reg94& ~this.state.reg89;
        this.state.reg8 = this.state.reg95& ~this.state.reg90;
        this.state.reg78 = this.state.reg96& ~this.state.reg89;
        this.state.reg78 = this.state.reg89^ this.state.reg78;
        this.state.reg1 = this.state.reg94& this.state.reg98;
        this.state.reg29 = this.state.reg1^ this.state.reg96;
        this.state.reg93 = this.state.reg29^ this.state.reg93;
        this.state.reg29 = this.state.reg29& this.state.reg95;
        this.state.reg22 = this.state.reg96& this.state.reg94;
        this.state.reg31 = this.state.reg96& ~this.state.reg94;
        this.state.reg31 = this.state.reg31& this.state.reg95;
        this.state.reg31 = this.state.reg99^ this.state.reg31;
        this.state.reg31 = this.state.reg100& ~this.state.reg31;
        // (reg89 AND NOT reg95) XOR reg89 equals reg89 AND reg95.
        this.state.reg99 = this.state.reg96& ~this.state.reg94;
        this.state.reg99 = this.state.reg89^ this.state.reg99;
        this.state.reg89 = this.state.reg96& this.state.reg94;
        this.state.reg89 = this.state.reg1^ this.state.reg89;
        this.state.reg17 = this.state.reg89& this.state.reg95;
        this.state.reg28 = this.state.reg89& ~this.state.reg95;
        this.state.reg28 = this.state.reg89^ this.state.reg28;
        this.state.reg28 = this.state.reg100& this.state.reg28;
        this.state.reg28 = this.state.reg101| this.state.reg28;
        // reg97 still holds its accumulated value when reg3 reads it, and is then replaced by
        // reg98 XOR reg94.
        this.state.reg89 = this.state.reg96& this.state.reg94;
        this.state.reg3 = this.state.reg96& ~this.state.reg94;
        this.state.reg3 = this.state.reg1^ this.state.reg3;
        this.state.reg3 = this.state.reg3& this.state.reg95;
        this.state.reg3 = this.state.reg97^ this.state.reg3;
        this.state.reg3 = this.state.reg100& this.state.reg3;
        this.state.reg97 = this.state.reg98^ this.state.reg94;
        this.state.reg89 = this.state.reg97^ this.state.reg89;
        this.state.reg89 = this.state.reg89& ~this.state.reg95;
        this.state.reg89 = this.state.reg99^ this.state.reg89;
        this.state.reg1 = this.state.reg96& ~this.state.reg97;
        this.state.reg1 = this.state.reg1& this.state.reg95;
        this.state.reg14 = this.state.reg97^ this.state.reg14;
        this.state.reg17 = this.state.reg14^ this.state.reg17;
        this.state.reg17 = this.state.reg100& this.state.reg17;
        this.state.reg17 = this.state.reg93^ this.state.reg17;
        this.state.reg29 = this.state.reg97^ this.state.reg29;
        this.state.reg102 = this.state.reg29^ this.state.reg102;
        // reg84 here is still reg7 AND reg80; reg29 is held until it absorbs reg81 much later.
        this.state.reg29 = this.state.reg94& ~this.state.reg84;
        this.state.reg97 = this.state.reg98& ~this.state.reg94;
        this.state.reg93 = this.state.reg95& ~this.state.reg97;
        this.state.reg93 = this.state.reg99^ this.state.reg93;
        this.state.reg93 = this.state.reg100& this.state.reg93;
        this.state.reg11 = this.state.reg97^ this.state.reg11;
        this.state.reg99 = this.state.reg95& ~this.state.reg11;
        this.state.reg99 = this.state.reg90^ this.state.reg99;
        this.state.reg93 = this.state.reg99^ this.state.reg93;
        this.state.reg93 = this.state.reg93& ~this.state.reg101;
        this.state.reg93 = this.state.reg17^ this.state.reg93;
        this.state.reg103 = this.state.reg93^ this.state.reg103;
        // reg92 is not assigned again after this chain.
        this.state.reg11 = this.state.reg95& ~this.state.reg11;
        this.state.reg11 = this.state.reg78^ this.state.reg11;
        this.state.reg31 = this.state.reg11^ this.state.reg31;
        this.state.reg11 = this.state.reg97| this.state.reg94;
        this.state.reg22 = this.state.reg11^ this.state.reg22;
        this.state.reg92 = this.state.reg22^ this.state.reg92;
        this.state.reg92 = this.state.reg100& this.state.reg92;
        this.state.reg92 = this.state.reg8^ this.state.reg92;
        this.state.reg92 = this.state.reg92| this.state.reg101;
        this.state.reg92 = this.state.reg102^ this.state.reg92;
        this.state.reg92 = this.state.reg92^ this.state.reg104;
        // reg21 is assigned only here.
        this.state.reg87 = this.state.reg11^ this.state.reg87;
        this.state.reg1 = this.state.reg87^ this.state.reg1;
        this.state.reg3 = this.state.reg1^ this.state.reg3;
        this.state.reg3 = this.state.reg3& ~this.state.reg101;
        this.state.reg3 = this.state.reg31^ this.state.reg3;
        this.state.reg21 = this.state.reg3^ this.state.reg21;
        // (reg96 AND reg97) XOR reg97 equals reg97 AND NOT reg96; with reg96=0, reg97=1 it gives
        // 1.
        this.state.reg3 = this.state.reg96& this.state.reg97;
        this.state.reg3 = this.state.reg97^ this.state.reg3;
        this.state.reg3 = this.state.reg100& ~this.state.reg3;
        this.state.reg3 = this.state.reg89^ this.state.reg3;
        this.state.reg28 = this.state.reg3^ this.state.reg28;
        this.state.reg105 = this.state.reg28^ this.state.reg105;
        // This is the last read of reg25's entry value.
        this.state.reg25 = this.state.reg25& ~this.state.reg18;
        this.state.reg25 = this.state.reg36^ this.state.reg25;
        this.state.reg25 = this.state.reg25& this.state.reg24;
        this.state.reg25 = this.state.reg26| this.state.reg25;
        this.state.reg25 = this.state.reg76^ this.state.reg25;
        this.state.reg75 = this.state.reg25^ this.state.reg75;
        this.state.reg106 = this.state.reg75^ this.state.reg106;
        this.state.reg107 = this.state.reg107& ~this.state.reg106;
        this.state.reg108 = this.state.reg106& ~this.state.reg108;
        this.state.reg75 = this.state.reg18| this.state.reg36;
        this.state.reg75 = this.state.reg24& ~this.state.reg75;
        this.state.reg59 = this.state.reg75^ this.state.reg59;
        this.state.reg59 = this.state.reg37& this.state.reg59;
        this.state.reg59 = this.state.reg27^ this.state.reg59;
        this.state.reg109 = this.state.reg59^ this.state.reg109;
        this.state.reg110 = this.state.reg109^ this.state.reg110;
        // reg27 is 1 wherever any of reg109, reg111, reg112 or reg42 is 1. reg109 AND NOT (reg109
        // AND NOT reg111), formed below, reduces to reg109 AND reg111.
        this.state.reg59 = this.state.reg111| this.state.reg109;
        this.state.reg27 = this.state.reg112| this.state.reg59;
        this.state.reg27 = this.state.reg42| this.state.reg27;
        this.state.reg59 = this.state.reg112| this.state.reg59;
        this.state.reg75 = this.state.reg109& ~this.state.reg111;
        this.state.reg25 = this.state.reg75& ~this.state.reg112;
        this.state.reg76 = this.state.reg75& ~this.state.reg42;
        this.state.reg28 = this.state.reg75^ this.state.reg112;
        this.state.reg28 = this.state.reg28^ this.state.reg42;
        this.state.reg3 = this.state.reg109& ~this.state.reg75;
        this.state.reg89 = this.state.reg42| this.state.reg3;
        this.state.reg89 = this.state.reg109^ this.state.reg89;
        // reg45 is read at its entry value before being reused as reg112 OR reg75.
        this.state.reg97 = this.state.reg3^ this.state.reg112;
        this.state.reg97 = this.state.reg97& ~this.state.reg42;
        this.state.reg97 = this.state.reg45^ this.state.reg97;
        this.state.reg59 = this.state.reg3^ this.state.reg59;
        this.state.reg59 = this.state.reg59& ~this.state.reg42;
        this.state.reg59 = this.state.reg109^ this.state.reg59;
        this.state.reg3 = this.state.reg75& ~this.state.reg112;
        this.state.reg45 = this.state.reg112| this.state.reg75;
        this.state.reg44 = this.state.reg45^ this.state.reg44;
        this.state.reg45 = this.state.reg109& ~this.state.reg112;
        this.state.reg31 = this.state.reg109& this.state.reg111;
        this.state.reg1 = this.state.reg111^ this.state.reg109;
        this.state.reg87 = this.state.reg1& ~this.state.reg112;
        this.state.reg87 = this.state.reg31^ this.state.reg87;
        this.state.reg43 = this.state.reg87^ this.state.reg43;
        this.state.reg87 = this.state.reg1& ~this.state.reg112;
        this.state.reg87 = this.state.reg75^ this.state.reg87;
        this.state.reg45 = this.state.reg1^ this.state.reg45;
        this.state.reg45 = this.state.reg42| this.state.reg45;
        this.state.reg75 = this.state.reg111& ~this.state.reg109;
        this.state.reg31 = this.state.reg112| this.state.reg75;
        this.state.reg31 = this.state.reg1^ this.state.reg31;
        this.state.reg45 = this.state.reg31^ this.state.reg45;
        this.state.reg31 = this.state.reg112| this.state.reg75;
        this.state.reg31 = this.state.reg111^ this.state.reg31;
        this.state.reg11 = this.state.reg42| this.state.reg31;
        this.state.reg76 = this.state.reg31^ this.state.reg76;
        // reg75 OR reg109 equals reg109 OR reg111. reg102 is set to reg31 AND NOT reg112 three
        // times because each copy is consumed differently before the next overwrites it.
        this.state.reg31 = this.state.reg75| this.state.reg109;
        this.state.reg102 = this.state.reg31& ~this.state.reg112;
        this.state.reg34 = this.state.reg102^ this.state.reg34;
        this.state.reg27 = this.state.reg102^ this.state.reg27;
        this.state.reg102 = this.state.reg31& ~this.state.reg112;
        this.state.reg102 = this.state.reg109^ this.state.reg102;
        this.state.reg11 = this.state.reg102^ this.state.reg11;
        this.state.reg102 = this.state.reg31& ~this.state.reg112;
        this.state.reg102 = this.state.reg1^ this.state.reg102;
        this.state.reg102 = this.state.reg42| this.state.reg102;
        this.state.reg3 = this.state.reg31^ this.state.reg3;
        this.state.reg102 = this.state.reg3^ this.state.reg102;
        // reg25 still holds (reg109 AND NOT reg111) AND NOT reg112 from the start of this network,
        // so XORing in the reused reg75 mixes both splits.
        this.state.reg3 = this.state.reg75& ~this.state.reg112;
        this.state.reg3 = this.state.reg1^ this.state.reg3;
        this.state.reg3 = this.state.reg42| this.state.reg3;
        this.state.reg3 = this.state.reg110^ this.state.reg3;
        this.state.reg25 = this.state.reg75^ this.state.reg25;
        this.state.reg25 = this.state.reg25^ this.state.reg42;
        // reg113, reg114, reg115, reg60, reg117 and reg118 are read at their entry values; reg60's
        // is the one mixed into reg12 earlier.
        this.state.reg113 = this.state.reg114& ~this.state.reg113;
        this.state.reg115 = this.state.reg113& ~this.state.reg115;
        this.state.reg115 = this.state.reg60& ~this.state.reg115;
        this.state.reg116 = this.state.reg115^ this.state.reg116;
        this.state.reg116 = this.state.reg116| this.state.reg117;
        this.state.reg116 = this.state.reg118^ this.state.reg116;
        this.state.reg119 = this.state.reg116^ this.state.reg119;
        this.state.reg116 = this.state.reg119& ~this.state.reg120;
        this.state.reg116 = this.state.reg116& ~this.state.reg121;
        this.state.reg118 = this.state.reg119& this.state.reg122;
        this.state.reg118 = this.state.reg123^ this.state.reg118;
        this.state.reg115 = this.state.reg122^ this.state.reg119;
        // reg124 XOR (reg119 AND NOT reg124) equals reg124 OR reg119; with reg124=0, reg119=1 it
        // gives 1.
        this.state.reg60 = this.state.reg119& ~this.state.reg124;
        this.state.reg60 = this.state.reg124^ this.state.reg60;
        this.state.reg60 = this.state.reg60| this.state.reg121;
        this.state.reg113 = this.state.reg119& this.state.reg122;
        this.state.reg113 = this.state.reg125^ this.state.reg113;
        this.state.reg125 = this.state.reg119& ~this.state.reg126;
        this.state.reg125 = this.state.reg124^ this.state.reg125;
        this.state.reg114 = this.state.reg125| this.state.reg121;
        this.state.reg114 = this.state.reg115^ this.state.reg114;
        this.state.reg125 = this.state.reg125| this.state.reg121;
        this.state.reg125 = this.state.reg113^ this.state.reg125;
        this.state.reg125 = this.state.reg104| this.state.reg125;
        this.state.reg113 = this.state.reg119& ~this.state.reg123;
        this.state.reg113 = this.state.reg127^ this.state.reg113;
        this.state.reg60 = this.state.reg113^ this.state.reg60;
        this.state.reg128 = this.state.reg119& this.state.reg128;
        this.state.reg128 = this.state.reg121| this.state.reg128;
        this.state.reg113 = this.state.reg119& ~this.state.reg122;
        this.state.reg113 = this.state.reg126^ this.state.reg113;
        this.state.reg128 = this.state.reg113^ this.state.reg128;
        this.state.reg125 = this.state.reg128^ this.state.reg125;
        this.state.reg129 = this.state.reg119& ~this.state.reg129;
        this.state.reg129 = this.state.reg120^ this.state.reg129;
        this.state.reg116 = this.state.reg129^ this.state.reg116;
        this.state.reg129 = this.state.reg119& ~this.state.reg126;
        this.state.reg129 = this.state.reg129& ~this.state.reg121;
        this.state.reg129 = this.state.reg118^ this.state.reg129;
        this.state.reg129 = this.state.reg129& ~this.state.reg104;
        this.state.reg129 = this.state.reg114^ this.state.reg129;
        // reg126 was read at its entry value by reg125, reg113 and reg129 before this step.
        this.state.reg126 = this.state.reg119& this.state.reg126;
        this.state.reg126 = this.state.reg124^ this.state.reg126;
        this.state.reg130 = this.state.reg126^ this.state.reg130;
        this.state.reg130 = this.state.reg104| this.state.reg130;
        this.state.reg130 = this.state.reg60^ this.state.reg130;
        // reg117 is assigned only here; its earlier read widened reg116.
        this.state.reg60 = this.state.reg131& ~this.state.reg130;
        this.state.reg60 = this.state.reg125^ this.state.reg60;
        this.state.reg117 = this.state.reg60^ this.state.reg117;
        // Per bit with reg95=1, reg117=0, reg101=1, reg106=0: reg60=1, reg124=0, reg118 = 1 XOR 1
        // = 0.
        this.state.reg60 = this.state.reg95& ~this.state.reg117;
        this.state.reg124 = this.state.reg101& ~this.state.reg60;
        this.state.reg114 = this.state.reg60^ this.state.reg101;
        this.state.reg114 = this.state.reg114& ~this.state.reg106;
        this.state.reg118 = this.state.reg101& this.state.reg60;
        this.state.reg118 = this.state.reg118& ~this.state.reg106;
        this.state.reg118 = this.state.reg60^ this.state.reg118;
        // reg95 AND NOT (reg95 AND NOT reg117) reduces to reg95 AND reg117; reg128 then equals
        // reg101 OR reg120.
        this.state.reg120 = this.state.reg95& ~this.state.reg60;
        this.state.reg128 = this.state.reg101& ~this.state.reg120;
        this.state.reg128 = this.state.reg120^ this.state.reg128;
        this.state.reg120 = this.state.reg101& ~this.state.reg120;
        this.state.reg120 = this.state.reg106| this.state.reg120;
        this.state.reg113 = this.state.reg101& ~this.state.reg60;
        this.state.reg127 = this.state.reg117^ this.state.reg95;
        this.state.reg115 = this.state.reg101& this.state.reg127;
        this.state.reg115 = this.state.reg60^ this.state.reg115;
        this.state.reg110 = this.state.reg101& this.state.reg127;
        this.state.reg1 = this.state.reg127^ this.state.reg101;
        this.state.reg1 = this.state.reg1& ~this.state.reg106;
        this.state.reg124 = this.state.reg127^ this.state.reg124;
        this.state.reg120 = this.state.reg124^ this.state.reg120;
        this.state.reg127 = this.state.reg101& ~this.state.reg127;
        this.state.reg127 = this.state.reg60^ this.state.reg127;
        this.state.reg107 = this.state.reg127^ this.state.reg107;
        this.state.reg107 = this.state.reg132& ~this.state.reg107;
        this.state.reg127 = this.state.reg117& this.state.reg95;
        this.state.reg127 = this.state.reg101& this.state.reg127;
        this.state.reg127 = this.state.reg95^ this.state.reg127;
        this.state.reg127 = this.state.reg106| this.state.reg127;
        this.state.reg60 = this.state.reg101& ~this.state.reg117;
        this.state.reg127 = this.state.reg60^ this.state.reg127;
        // reg18 absorbs reg55 here, its second and last assignment; its reads from here on see the
        // new value.
        this.state.reg53 = this.state.reg117& ~this.state.reg53;
        this.state.reg53 = this.state.reg6^ this.state.reg53;
        this.state.reg119 = this.state.reg53^ this.state.reg119;
        this.state.reg55 = this.state.reg55& ~this.state.reg117;
        this.state.reg55 = this.state.reg56^ this.state.reg55;
        this.state.reg18 = this.state.reg55^ this.state.reg18;
        this.state.reg55 = this.state.reg117| this.state.reg95;
        this.state.reg133 = this.state.reg55^ this.state.reg133;
        this.state.reg53 = this.state.reg106& ~this.state.reg133;
        this.state.reg53 = this.state.reg128^ this.state.reg53;
        this.state.reg53 = this.state.reg132& ~this.state.reg53;
        this.state.reg133 = this.state.reg106| this.state.reg133;
        this.state.reg6 = this.state.reg106& ~this.state.reg55;
        this.state.reg6 = this.state.reg124^ this.state.reg6;
        this.state.reg6 = this.state.reg132& this.state.reg6;
        this.state.reg124 = this.state.reg101& this.state.reg117;
        // reg8 and reg78 both end as reg134 OR reg2, since reg134 OR (reg2 AND NOT reg134) reduces
        // that way.
        this.state.reg30 = this.state.reg117& ~this.state.reg30;
        this.state.reg30 = this.state.reg56^ this.state.reg30;
        this.state.reg134 = this.state.reg30^ this.state.reg134;
        this.state.reg30 = this.state.reg103& this.state.reg134;
        this.state.reg56 = this.state.reg2^ this.state.reg134;
        this.state.reg60 = this.state.reg2& this.state.reg134;
        this.state.reg31 = this.state.reg2& ~this.state.reg134;
        this.state.reg8 = this.state.reg134| this.state.reg31;
        this.state.reg22 = this.state.reg134& ~this.state.reg2;
        this.state.reg78 = this.state.reg134| this.state.reg2;
        // (reg101 AND NOT reg117) XOR reg117 equals reg101 OR reg117.
        this.state.reg93 = this.state.reg101& ~this.state.reg117;
        this.state.reg93 = this.state.reg117^ this.state.reg93;
        this.state.reg17 = this.state.reg93& ~this.state.reg106;
        this.state.reg57 = this.state.reg117& this.state.reg57;
        this.state.reg57 = this.state.reg32^ this.state.reg57;
        this.state.reg135 = this.state.reg57^ this.state.reg135;
        this.state.reg136 = this.state.reg117^ this.state.reg136;
        this.state.reg108 = this.state.reg136^ this.state.reg108;
        this.state.reg1 = this.state.reg136^ this.state.reg1;
        this.state.reg1 = this.state.reg132& this.state.reg1;
        this.state.reg1 = this.state.reg108^ this.state.reg1;
        this.state.reg108 = this.state.reg117& ~this.state.reg95;
        // reg110, reg114 and reg107 absorb in that order, so the order decides which value each
        // sees.
        this.state.reg110 = this.state.reg108^ this.state.reg110;
        this.state.reg114 = this.state.reg110^ this.state.reg114;
        this.state.reg107 = this.state.reg114^ this.state.reg107;
        this.state.reg137 = this.state.reg108^ this.state.reg137;
        this.state.reg137 = this.state.reg137& ~this.state.reg106;
        this.state.reg137 = this.state.reg115^ this.state.reg137;
        this.state.reg137 = this.state.reg132& this.state.reg137;
        this.state.reg137 = this.state.reg118^ this.state.reg137;
        this.state.reg137 = this.state.reg50| this.state.reg137;
        this.state.reg124 = this.state.reg108^ this.state.reg124;
        this.state.reg124 = this.state.reg132& ~this.state.reg124;
        this.state.reg124 = this.state.reg120^ this.state.reg124;
        this.state.reg137 = this.state.reg124^ this.state.reg137;
        this.state.reg138 = this.state.reg137^ this.state.reg138;
        // (reg101 AND reg108) XOR reg108 equals reg108 AND NOT reg101. reg131 still holds its
        // entry value.
        this.state.reg137 = this.state.reg101& this.state.reg108;
        this.state.reg137 = this.state.reg108^ this.state.reg137;
        this.state.reg137 = this.state.reg137& ~this.state.reg106;
        this.state.reg137 = this.state.reg55^ this.state.reg137;
        this.state.reg53 = this.state.reg137^ this.state.reg53;
        this.state.reg53 = this.state.reg53& ~this.state.reg50;
        this.state.reg53 = this.state.reg107^ this.state.reg53;
        this.state.reg53 = this.state.reg53^ this.state.reg131;
        this.state.reg113 = this.state.reg108^ this.state.reg113;
        this.state.reg17 = this.state.reg113^ this.state.reg17;
        this.state.reg6 = this.state.reg17^ this.state.reg6;
        // reg36 is assigned only here.
        this.state.reg108 = this.state.reg95| this.state.reg108;
        this.state.reg17 = this.state.reg108^ this.state.reg101;
        this.state.reg17 = this.state.reg17& ~this.state.reg106;
        this.state.reg17 = this.state.reg93^ this.state.reg17;
        this.state.reg17 = this.state.reg132& ~this.state.reg17;
        this.state.reg17 = this.state.reg127^ this.state.reg17;
        this.state.reg17 = this.state.reg50| this.state.reg17;
        this.state.reg17 = this.state.reg1^ this.state.reg17;
        this.state.reg36 = this.state.reg17^ this.state.reg36;
        // (reg18 OR reg36) XOR reg36 reduces to reg18 AND NOT reg36. With reg18=1, reg36=0:
        // reg17=1, reg1, reg93 and reg107 get 0, reg113=1.
        this.state.reg17 = this.state.reg18| this.state.reg36;
        this.state.reg17 = this.state.reg36^ this.state.reg17;
        this.state.reg1 = this.state.reg36& ~this.state.reg18;
        this.state.reg127 = this.state.reg36& ~this.state.reg92;
        this.state.reg93 = this.state.reg36& ~this.state.reg18;
        this.state.reg113 = this.state.reg18| this.state.reg36;
        this.state.reg107 = this.state.reg36& ~this.state.reg18;
        // reg13 is assigned only at the end of this chain.
        this.state.reg108 = this.state.reg101& this.state.reg108;
        this.state.reg108 = this.state.reg55^ this.state.reg108;
        this.state.reg133 = this.state.reg108^ this.state.reg133;
        this.state.reg133 = this.state.reg132& this.state.reg133;
        this.state.reg108 = this.state.reg106| this.state.reg108;
        this.state.reg108 = this.state.reg128^ this.state.reg108;
        this.state.reg133 = this.state.reg108^ this.state.reg133;
        this.state.reg133 = this.state.reg133& ~this.state.reg50;
        this.state.reg133 = this.state.reg6^ this.state.reg133;
        this.state.reg13 = this.state.reg133^ this.state.reg13;
        // reg139 is assigned only here.
        this.state.reg130 = this.state.reg130& ~this.state.reg131;
        this.state.reg130 = this.state.reg125^ this.state.reg130;
        this.state.reg139 = this.state.reg130^ this.state.reg139;
        // reg84 is still reg7 AND reg80, and reg16 is reg7 XOR reg80; (reg139 AND reg16) XOR reg16
        // reduces to reg16 AND NOT reg139.
        this.state.reg130 = this.state.reg80^ this.state.reg139;
        this.state.reg130 = this.state.reg130& ~this.state.reg88;
        this.state.reg125 = this.state.reg139& this.state.reg84;
        this.state.reg125 = this.state.reg125& ~this.state.reg88;
        this.state.reg133 = this.state.reg139& this.state.reg86;
        this.state.reg133 = this.state.reg16^ this.state.reg133;
        this.state.reg133 = this.state.reg133& ~this.state.reg88;
        this.state.reg6 = this.state.reg139& this.state.reg16;
        this.state.reg6 = this.state.reg16^ this.state.reg6;
        this.state.reg108 = this.state.reg139& ~this.state.reg80;
        this.state.reg108 = this.state.reg108& this.state.reg88;
        // reg128 is set twice because reg83 consumes the first copy before the second takes reg10.
        this.state.reg128 = this.state.reg139& ~this.state.reg7;
        this.state.reg83 = this.state.reg128^ this.state.reg83;
        this.state.reg83 = this.state.reg94& this.state.reg83;
        this.state.reg128 = this.state.reg139& ~this.state.reg7;
        this.state.reg128 = this.state.reg10^ this.state.reg128;
        this.state.reg133 = this.state.reg128^ this.state.reg133;
        this.state.reg83 = this.state.reg133^ this.state.reg83;
        this.state.reg83 = this.state.reg83| this.state.reg100;
        this.state.reg133 = this.state.reg81^ this.state.reg139;
        this.state.reg133 = this.state.reg133^ this.state.reg88;
        // (reg139 AND NOT reg80) XOR reg80 equals reg80 OR reg139. reg9 is assigned only at the
        // end of this chain.
        this.state.reg128 = this.state.reg139& ~this.state.reg80;
        this.state.reg128 = this.state.reg80^ this.state.reg128;
        this.state.reg55 = this.state.reg128& ~this.state.reg88;
        this.state.reg55 = this.state.reg16^ this.state.reg55;
        this.state.reg128 = this.state.reg88| this.state.reg128;
        this.state.reg128 = this.state.reg139^ this.state.reg128;
        this.state.reg128 = this.state.reg94& this.state.reg128;
        this.state.reg128 = this.state.reg55^ this.state.reg128;
        this.state.reg83 = this.state.reg128^ this.state.reg83;
        this.state.reg9 = this.state.reg83^ this.state.reg9;
        // reg83, reg128 and reg137 start as copies; (reg9 AND NOT reg85) XOR reg9 reduces to reg9
        // AND reg85.
        this.state.reg83 = this.state.reg9& ~this.state.reg85;
        this.state.reg128 = this.state.reg9& ~this.state.reg85;
        this.state.reg55 = this.state.reg31& this.state.reg9;
        this.state.reg55 = this.state.reg13| this.state.reg55;
        this.state.reg137 = this.state.reg9& ~this.state.reg85;
        this.state.reg137 = this.state.reg9^ this.state.reg137;
        this.state.reg124 = this.state.reg56& ~this.state.reg9;
        this.state.reg120 = this.state.reg9& ~this.state.reg22;
        this.state.reg120 = this.state.reg120& ~this.state.reg13;
        this.state.reg118 = this.state.reg139& ~this.state.reg80;
        this.state.reg118 = this.state.reg84^ this.state.reg118;
        this.state.reg82 = this.state.reg118^ this.state.reg82;
        this.state.reg82 = this.state.reg94& this.state.reg82;
        this.state.reg118 = this.state.reg139& this.state.reg84;
        this.state.reg118 = this.state.reg16^ this.state.reg118;
        this.state.reg115 = this.state.reg139& this.state.reg7;
        this.state.reg108 = this.state.reg115^ this.state.reg108;
        this.state.reg108 = this.state.reg94& this.state.reg108;
        this.state.reg108 = this.state.reg125^ this.state.reg108;
        this.state.reg108 = this.state.reg100| this.state.reg108;
        this.state.reg115 = this.state.reg88| this.state.reg115;
        this.state.reg115 = this.state.reg6^ this.state.reg115;
        this.state.reg82 = this.state.reg115^ this.state.reg82;
        this.state.reg81 = this.state.reg139& this.state.reg81;
        this.state.reg81 = this.state.reg80^ this.state.reg81;
        this.state.reg5 = this.state.reg81^ this.state.reg5;
        this.state.reg5 = this.state.reg94& ~this.state.reg5;
        // reg81 and reg29 both hold values set in earlier networks.
        this.state.reg86 = this.state.reg86^ this.state.reg139;
        this.state.reg81 = this.state.reg139& ~this.state.reg84;
        this.state.reg81 = this.state.reg54^ this.state.reg81;
        this.state.reg81 = this.state.reg88& ~this.state.reg81;
        this.state.reg81 = this.state.reg118^ this.state.reg81;
        this.state.reg29 = this.state.reg81^ this.state.reg29;
        this.state.reg108 = this.state.reg29^ this.state.reg108;
        this.state.reg122 = this.state.reg108^ this.state.reg122;
        this.state.reg108 = this.state.reg119& this.state.reg122;
        // reg122 AND NOT (reg122 AND NOT reg134) reduces to reg122 AND reg134; reg114, reg110,
        // reg136 and reg57 are separate copies.
        this.state.reg29 = this.state.reg122& this.state.reg134;
        this.state.reg81 = this.state.reg103& this.state.reg29;
        this.state.reg30 = this.state.reg29^ this.state.reg30;
        this.state.reg54 = this.state.reg122& ~this.state.reg134;
        this.state.reg115 = this.state.reg122& ~this.state.reg54;
        this.state.reg6 = this.state.reg103& ~this.state.reg115;
        this.state.reg125 = this.state.reg103& ~this.state.reg54;
        this.state.reg114 = this.state.reg103& this.state.reg54;
        this.state.reg110 = this.state.reg103& this.state.reg54;
        this.state.reg136 = this.state.reg103& this.state.reg54;
        this.state.reg136 = this.state.reg134^ this.state.reg136;
        this.state.reg81 = this.state.reg54^ this.state.reg81;
        this.state.reg57 = this.state.reg103& this.state.reg54;
        this.state.reg54 = this.state.reg103& ~this.state.reg54;
        this.state.reg54 = this.state.reg134^ this.state.reg54;
        this.state.reg32 = this.state.reg103& ~this.state.reg122;
        this.state.reg32 = this.state.reg122^ this.state.reg32;
        // Per bit with reg134=1, reg122=0, reg103=1: reg99=1, reg29 was 0, so reg90=0; reg115 was
        // 0, so reg29 becomes 1.
        this.state.reg99 = this.state.reg134^ this.state.reg122;
        this.state.reg125 = this.state.reg99^ this.state.reg125;
        this.state.reg90 = this.state.reg103& ~this.state.reg99;
        this.state.reg90 = this.state.reg29^ this.state.reg90;
        this.state.reg29 = this.state.reg103& this.state.reg99;
        this.state.reg29 = this.state.reg115^ this.state.reg29;
        this.state.reg115 = this.state.reg134| this.state.reg122;
        this.state.reg57 = this.state.reg115^ this.state.reg57;
        this.state.reg6 = this.state.reg115^ this.state.reg6;
        this.state.reg14 = this.state.reg103& ~this.state.reg122;
        this.state.reg14 = this.state.reg99^ this.state.reg14;
        this.state.reg73 = this.state.reg103& ~this.state.reg122;
        this.state.reg73 = this.state.reg115^ this.state.reg73;
        // reg115 OR reg122 equals reg134 OR reg122.
        this.state.reg115 = this.state.reg134& ~this.state.reg122;
        this.state.reg38 = this.state.reg103& this.state.reg115;
        this.state.reg110 = this.state.reg115^ this.state.reg110;
        this.state.reg49 = this.state.reg115| this.state.reg122;
        this.state.reg65 = this.state.reg103& this.state.reg49;
        this.state.reg65 = this.state.reg99^ this.state.reg65;
        this.state.reg66 = this.state.reg103& this.state.reg49;
        this.state.reg66 = this.state.reg134^ this.state.reg66;
        this.state.reg140 = this.state.reg139& ~this.state.reg10;
        this.state.reg140 = this.state.reg16^ this.state.reg140;
        this.state.reg140 = this.state.reg88| this.state.reg140;
        this.state.reg140 = this.state.reg118^ this.state.reg140;
        this.state.reg5 = this.state.reg140^ this.state.reg5;
        this.state.reg5 = this.state.reg5& ~this.state.reg100;
        this.state.reg5 = this.state.reg82^ this.state.reg5;
        this.state.reg141 = this.state.reg5^ this.state.reg141;
        // reg5, reg82, reg140 and reg118 hold the OR, AND-NOT, XOR and AND of reg141 and reg105;
        // with reg141=1, reg105=0 they are 1, 1, 1, 0.
        this.state.reg5 = this.state.reg141& ~this.state.reg105;
        this.state.reg5 = this.state.reg105^ this.state.reg5;
        this.state.reg82 = this.state.reg141& ~this.state.reg105;
        this.state.reg140 = this.state.reg105^ this.state.reg141;
        this.state.reg118 = this.state.reg141& this.state.reg105;
        // reg10 is read a second time with the same value as in reg140 above.
        this.state.reg10 = this.state.reg139& ~this.state.reg10;
        this.state.reg10 = this.state.reg84^ this.state.reg10;
        this.state.reg130 = this.state.reg10^ this.state.reg130;
        this.state.reg10 = this.state.reg94& ~this.state.reg130;
        this.state.reg10 = this.state.reg133^ this.state.reg10;
        this.state.reg130 = this.state.reg94& this.state.reg130;
        this.state.reg133 = this.state.reg7^ this.state.reg139;
        this.state.reg133 = this.state.reg133& ~this.state.reg88;
        this.state.reg133 = this.state.reg86^ this.state.reg133;
        this.state.reg130 = this.state.reg133^ this.state.reg130;
        this.state.reg130 = this.state.reg130& ~this.state.reg100;
        this.state.reg130 = this.state.reg10^ this.state.reg130;
        this.state.reg79 = this.state.reg130^ this.state.reg79;
        // reg130 AND NOT reg36 reduces to reg79 AND NOT reg36.
        this.state.reg130 = this.state.reg36| this.state.reg79;
        this.state.reg107 = this.state.reg130^ this.state.reg107;
        this.state.reg10 = this.state.reg130& ~this.state.reg36;
        this.state.reg10 = this.state.reg18| this.state.reg10;
        this.state.reg133 = this.state.reg79& this.state.reg36;
        this.state.reg86 = this.state.reg18| this.state.reg133;
        this.state.reg86 = this.state.reg130^ this.state.reg86;
        this.state.reg84 = this.state.reg18| this.state.reg133;
        this.state.reg16 = this.state.reg36& ~this.state.reg133;
        this.state.reg142 = this.state.reg16^ this.state.reg18;
        this.state.reg93 = this.state.reg79^ this.state.reg93;
        this.state.reg143 = this.state.reg79^ this.state.reg36;
        this.state.reg144 = this.state.reg18| this.state.reg143;
        this.state.reg144 = this.state.reg133^ this.state.reg144;
        this.state.reg145 = this.state.reg143& ~this.state.reg18;
        this.state.reg145 = this.state.reg130^ this.state.reg145;
        // Per bit with reg79=1, reg36=0, reg18=0: reg130=1, the copies 1, reg143=1, so reg130 ends
        // 0.
        this.state.reg130 = this.state.reg79& ~this.state.reg36;
        this.state.reg84 = this.state.reg130^ this.state.reg84;
        this.state.reg146 = this.state.reg130& ~this.state.reg18;
        this.state.reg146 = this.state.reg36^ this.state.reg146;
        this.state.reg147 = this.state.reg130& ~this.state.reg18;
        this.state.reg130 = this.state.reg130& ~this.state.reg18;
        this.state.reg130 = this.state.reg143^ this.state.reg130;
        this.state.reg148 = this.state.reg126^ this.state.reg148;
        this.state.reg148 = this.state.reg104| this.state.reg148;
        this.state.reg148 = this.state.reg116^ this.state.reg148;
        this.state.reg116 = this.state.reg131& ~this.state.reg148;
        this.state.reg116 = this.state.reg129^ this.state.reg116;
        this.state.reg149 = this.state.reg116^ this.state.reg149;
        // The reg12-network values are widened or masked by reg149 and combined with reg47, whose
        // reads all see its entry value. reg37 and reg19 are each assigned only once, in this
        // block.
        this.state.reg68 = this.state.reg149| this.state.reg68;
        this.state.reg68 = this.state.reg35^ this.state.reg68;
        this.state.reg68 = this.state.reg47| this.state.reg68;
        this.state.reg69 = this.state.reg149| this.state.reg69;
        this.state.reg69 = this.state.reg74^ this.state.reg69;
        this.state.reg70 = this.state.reg149| this.state.reg70;
        this.state.reg70 = this.state.reg40^ this.state.reg70;
        this.state.reg70 = this.state.reg70& ~this.state.reg47;
        this.state.reg39 = this.state.reg39& ~this.state.reg149;
        this.state.reg39 = this.state.reg67^ this.state.reg39;
        this.state.reg52 = this.state.reg149| this.state.reg52;
        this.state.reg52 = this.state.reg71^ this.state.reg52;
        this.state.reg52 = this.state.reg47| this.state.reg52;
        this.state.reg52 = this.state.reg39^ this.state.reg52;
        this.state.reg37 = this.state.reg52^ this.state.reg37;
        this.state.reg52 = this.state.reg37| this.state.reg18;
        this.state.reg39 = this.state.reg113& ~this.state.reg37;
        this.state.reg72 = this.state.reg149| this.state.reg72;
        this.state.reg72 = this.state.reg23^ this.state.reg72;
        this.state.reg68 = this.state.reg72^ this.state.reg68;
        this.state.reg19 = this.state.reg68^ this.state.reg19;
        // reg72, reg23, reg40 and reg35 are copies of reg21 AND NOT reg19.
        this.state.reg68 = this.state.reg105& ~this.state.reg19;
        this.state.reg68 = this.state.reg138& ~this.state.reg68;
        this.state.reg72 = this.state.reg21& ~this.state.reg19;
        this.state.reg23 = this.state.reg21& ~this.state.reg19;
        this.state.reg71 = this.state.reg21& this.state.reg19;
        this.state.reg67 = this.state.reg21& this.state.reg19;
        this.state.reg67 = this.state.reg18& ~this.state.reg67;
        this.state.reg40 = this.state.reg21& ~this.state.reg19;
        this.state.reg82 = this.state.reg19& this.state.reg82;
        this.state.reg140 = this.state.reg140& ~this.state.reg19;
        this.state.reg74 = this.state.reg21& ~this.state.reg19;
        this.state.reg74 = this.state.reg74& this.state.reg18;
        this.state.reg35 = this.state.reg21& ~this.state.reg19;
        // reg121 and reg4 are each assigned only in this block.
        this.state.reg63 = this.state.reg63& ~this.state.reg149;
        this.state.reg63 = this.state.reg33^ this.state.reg63;
        this.state.reg63 = this.state.reg47| this.state.reg63;
        this.state.reg63 = this.state.reg69^ this.state.reg63;
        this.state.reg121 = this.state.reg63^ this.state.reg121;
        this.state.reg51 = this.state.reg51& ~this.state.reg149;
        this.state.reg51 = this.state.reg58^ this.state.reg51;
        this.state.reg70 = this.state.reg51^ this.state.reg70;
        this.state.reg4 = this.state.reg70^ this.state.reg4;
        this.state.reg70 = this.state.reg4& this.state.reg22;
        this.state.reg70 = this.state.reg70& ~this.state.reg9;
        this.state.reg51 = this.state.reg22^ this.state.reg4;
        this.state.reg51 = this.state.reg9| this.state.reg51;
        // reg60 is reg2 AND reg134 here, so reg58 equals reg2 AND (reg4 XOR reg134).
        this.state.reg58 = this.state.reg4& this.state.reg2;
        this.state.reg58 = this.state.reg60^ this.state.reg58;
        this.state.reg60 = this.state.reg58& ~this.state.reg9;
        this.state.reg63 = this.state.reg4& this.state.reg8;
        this.state.reg63 = this.state.reg9| this.state.reg63;
        this.state.reg69 = this.state.reg4& ~this.state.reg78;
        this.state.reg69 = this.state.reg56^ this.state.reg69;
        this.state.reg124 = this.state.reg69^ this.state.reg124;
        this.state.reg124 = this.state.reg124& ~this.state.reg13;
        this.state.reg124 = this.state.reg70^ this.state.reg124;
        this.state.reg70 = this.state.reg4& ~this.state.reg2;
        this.state.reg70 = this.state.reg56^ this.state.reg70;
        this.state.reg63 = this.state.reg70^ this.state.reg63;
        this.state.reg70 = this.state.reg4& this.state.reg2;
        this.state.reg70 = this.state.reg2^ this.state.reg70;
        this.state.reg70 = this.state.reg9| this.state.reg70;
        this.state.reg31 = this.state.reg4& this.state.reg31;
        this.state.reg51 = this.state.reg31^ this.state.reg51;
        this.state.reg51 = this.state.reg51| this.state.reg13;
        this.state.reg31 = this.state.reg4& this.state.reg2;
        this.state.reg31 = this.state.reg22^ this.state.reg31;
        this.state.reg31 = this.state.reg31& ~this.state.reg9;
        this.state.reg31 = this.state.reg58^ this.state.reg31;
        this.state.reg31 = this.state.reg31& ~this.state.reg13;
        this.state.reg31 = this.state.reg63^ this.state.reg31;
        this.state.reg63 = this.state.reg9| this.state.reg4;
        this.state.reg63 = this.state.reg13& this.state.reg63;
        this.state.reg58 = this.state.reg4& ~this.state.reg56;
        this.state.reg58 = this.state.reg2^ this.state.reg58;
        this.state.reg33 = this.state.reg9| this.state.reg58;
        this.state.reg116 = this.state.reg4& ~this.state.reg2;
        this.state.reg116 = this.state.reg9| this.state.reg116;
        this.state.reg116 = this.state.reg58^ this.state.reg116;
        // reg78 is unchanged since reg69 used the same product, so reg69 and the new reg78 differ
        // only by reg56 versus reg22.
        this.state.reg78 = this.state.reg4& ~this.state.reg78;
        this.state.reg78 = this.state.reg22^ this.state.reg78;
        this.state.reg58 = this.state.reg4& this.state.reg22;
        this.state.reg58 = this.state.reg134^ this.state.reg58;
        this.state.reg58 = this.state.reg9| this.state.reg58;
        this.state.reg58 = this.state.reg69^ this.state.reg58;
        this.state.reg120 = this.state.reg58^ this.state.reg120;
        this.state.reg58 = this.state.reg4& ~this.state.reg134;
        this.state.reg58 = this.state.reg56^ this.state.reg58;
        this.state.reg70 = this.state.reg58^ this.state.reg70;
        this.state.reg63 = this.state.reg70^ this.state.reg63;
        this.state.reg70 = this.state.reg13| this.state.reg70;
        this.state.reg70 = this.state.reg116^ this.state.reg70;
        this.state.reg60 = this.state.reg58^ this.state.reg60;
        this.state.reg60 = this.state.reg60| this.state.reg13;
        this.state.reg60 = this.state.reg78^ this.state.reg60;
        this.state.reg78 = this.state.reg4& ~this.state.reg22;
        this.state.reg78 = this.state.reg2^ this.state.reg78;
        this.state.reg78 = this.state.reg78& ~this.state.reg9;
        this.state.reg51 = this.state.reg78^ this.state.reg51;
        this.state.reg8 = this.state.reg4& this.state.reg8;
        this.state.reg8 = this.state.reg22^ this.state.reg8;
        this.state.reg33 = this.state.reg8^ this.state.reg33;
        this.state.reg55 = this.state.reg33^ this.state.reg55;
        // reg131's first assignment; every earlier read used its entry value.
        this.state.reg131 = this.state.reg148& ~this.state.reg131;
        this.state.reg131 = this.state.reg129^ this.state.reg131;
        this.state.reg150 = this.state.reg131^ this.state.reg150;
        this.state.reg43 = this.state.reg150| this.state.reg43;
        this.state.reg43 = this.state.reg97^ this.state.reg43;
        this.state.reg43 = this.state.reg43& this.state.reg15;
        this.state.reg59 = this.state.reg59& ~this.state.reg150;
        this.state.reg59 = this.state.reg25^ this.state.reg59;
        this.state.reg75 = this.state.reg150| this.state.reg75;
        this.state.reg75 = this.state.reg28^ this.state.reg75;
        // reg151 AND NOT reg28 reduces to reg151 AND reg150; (reg28 AND NOT reg112) XOR reg28
        // reduces to reg28 AND reg112. With reg151=1, reg150=1, reg112=0, reg62=0: reg28=0,
        // reg25=1, reg131=1, reg25 ends 0.
        this.state.reg28 = this.state.reg151& ~this.state.reg150;
        this.state.reg25 = this.state.reg151& ~this.state.reg28;
        this.state.reg97 = this.state.reg64| this.state.reg25;
        this.state.reg131 = this.state.reg112| this.state.reg25;
        this.state.reg25 = this.state.reg112| this.state.reg25;
        this.state.reg25 = this.state.reg62& this.state.reg25;
        this.state.reg129 = this.state.reg28& ~this.state.reg112;
        this.state.reg129 = this.state.reg28^ this.state.reg129;
        this.state.reg129 = this.state.reg62& this.state.reg129;
        // reg26 is assigned only here.
        this.state.reg45 = this.state.reg45& ~this.state.reg150;
        this.state.reg45 = this.state.reg11^ this.state.reg45;
        this.state.reg43 = this.state.reg45^ this.state.reg43;
        this.state.reg26 = this.state.reg43^ this.state.reg26;
        // (reg26 OR reg92) XOR reg92 reduces to reg26 AND NOT reg92.
        this.state.reg43 = this.state.reg26| this.state.reg92;
        this.state.reg43 = this.state.reg92^ this.state.reg43;
        this.state.reg45 = this.state.reg43& this.state.reg36;
        this.state.reg43 = this.state.reg43& this.state.reg36;
        this.state.reg11 = this.state.reg36& ~this.state.reg26;
        this.state.reg11 = this.state.reg91& ~this.state.reg11;
        this.state.reg148 = this.state.reg26| this.state.reg92;
        this.state.reg33 = this.state.reg148& ~this.state.reg36;
        this.state.reg148 = this.state.reg36| this.state.reg148;
        // The reg62 gate and XOR reg151 select per bit: reg151 where reg62 is 0, NOT (reg150 AND
        // NOT reg112) where reg62 is 1.
        this.state.reg8 = this.state.reg150^ this.state.reg112;
        this.state.reg8 = this.state.reg62& this.state.reg8;
        this.state.reg22 = this.state.reg150& ~this.state.reg112;
        this.state.reg22 = this.state.reg151^ this.state.reg22;
        this.state.reg22 = this.state.reg62& ~this.state.reg22;
        this.state.reg22 = this.state.reg151^ this.state.reg22;
        this.state.reg22 = this.state.reg64| this.state.reg22;
        this.state.reg22 = this.state.reg129^ this.state.reg22;
        this.state.reg22 = this.state.reg22& ~this.state.reg77;
        this.state.reg34 = this.state.reg150| this.state.reg34;
        this.state.reg34 = this.state.reg27^ this.state.reg34;
        this.state.reg34 = this.state.reg15& ~this.state.reg34;
        this.state.reg34 = this.state.reg59^ this.state.reg34;
        this.state.reg152 = this.state.reg34^ this.state.reg152;
        // reg101 is assigned only here; reg7 takes its second assignment below.
        this.state.reg51 = this.state.reg51& ~this.state.reg152;
        this.state.reg51 = this.state.reg63^ this.state.reg51;
        this.state.reg101 = this.state.reg51^ this.state.reg101;
        this.state.reg120 = this.state.reg120& ~this.state.reg152;
        this.state.reg120 = this.state.reg55^ this.state.reg120;
        this.state.reg7 = this.state.reg120^ this.state.reg7;
        this.state.reg120 = this.state.reg9& ~this.state.reg152;
        // reg47 is assigned only here.
        this.state.reg124 = this.state.reg152| this.state.reg124;
        this.state.reg124 = this.state.reg31^ this.state.reg124;
        this.state.reg47 = this.state.reg124^ this.state.reg47;
        this.state.reg60 = this.state.reg152| this.state.reg60;
        this.state.reg60 = this.state.reg70^ this.state.reg60;
        this.state.reg60 = this.state.reg60^ this.state.reg15;
        this.state.reg137 = this.state.reg137& ~this.state.reg152;
        this.state.reg44 = this.state.reg150| this.state.reg44;
        this.state.reg44 = this.state.reg89^ this.state.reg44;
        this.state.reg44 = this.state.reg44& this.state.reg15;
        // reg70 reads reg153 before it is widened by reg62.
        this.state.reg89 = this.state.reg150^ this.state.reg151;
        this.state.reg153 = this.state.reg89^ this.state.reg153;
        this.state.reg70 = this.state.reg153^ this.state.reg62;
        this.state.reg153 = this.state.reg62| this.state.reg153;
        this.state.reg124 = this.state.reg150& ~this.state.reg151;
        this.state.reg31 = this.state.reg124^ this.state.reg112;
        this.state.reg31 = this.state.reg31^ this.state.reg62;
        this.state.reg154 = this.state.reg124^ this.state.reg154;
        this.state.reg25 = this.state.reg154^ this.state.reg25;
        this.state.reg25 = this.state.reg25& ~this.state.reg64;
        this.state.reg55 = this.state.reg124& ~this.state.reg112;
        this.state.reg51 = this.state.reg124& ~this.state.reg112;
        this.state.reg51 = this.state.reg28^ this.state.reg51;
        // reg25 reads reg63 before reg131 is narrowed by reg62.
        this.state.reg131 = this.state.reg124^ this.state.reg131;
        this.state.reg63 = this.state.reg62& ~this.state.reg131;
        this.state.reg63 = this.state.reg51^ this.state.reg63;
        this.state.reg25 = this.state.reg63^ this.state.reg25;
        this.state.reg131 = this.state.reg62& this.state.reg131;
        this.state.reg63 = this.state.reg150& ~this.state.reg112;
        this.state.reg63 = this.state.reg28^ this.state.reg63;
        this.state.reg8 = this.state.reg63^ this.state.reg8;
        this.state.reg8 = this.state.reg8& ~this.state.reg64;
        this.state.reg63 = this.state.reg150& ~this.state.reg112;
        this.state.reg63 = this.state.reg62& ~this.state.reg63;
        // Per bit with reg112=0, reg150=1, reg28=0, reg62=0: reg51=1, reg34=1. No scratch register
        // is restored; each keeps its last assignment, or its entry value if never assigned.
        this.state.reg51 = this.state.reg112| this.state.reg150;
        this.state.reg51 = this.state.reg28^ this.state.reg51;
        this.state.reg34 = this.state.reg51| this.state.reg62;
	}
}
