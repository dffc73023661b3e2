/*
 * Runs one fixed, branch-free sequence of bitwise AND, AND-NOT, OR, XOR and NOT steps over the
 * integral fields of a CipherState, rewriting them in place. The constructor only keeps the state
 * reference, and apply, the RoundFunction method, does all the work. Every operator used acts on
 * each bit position separately, so bit k of any result depends only on bit k of the fields it
 * reads, and all bit positions run the same circuit side by side. Many fields serve both as inputs
 * and as scratch slots that are overwritten several times. The statement order is therefore part
 * of the result, and no step can be moved past a write to a field it reads.
 */
package unnamed;

/**
 * Holds no data of its own apart from the state reference. Every call to apply rewrites fields
 * of that shared CipherState, so two instances built on one state act on the same values. Calls on
 * one state must not overlap, because each step is a plain read-modify-write with no locking.
 */
final
class BitslicePermutation
    implements RoundFunction
{
    /**
     * Assigned only in the constructor. Nothing checks for null, so a null state shows up as a
     * NullPointerException on the first field access in apply, not at construction.
     */
    private CipherState state;

    /**
     * Stores the reference itself, so every change apply makes is visible to anyone else holding
     * the same state object.
     */
    BitslicePermutation(CipherState state)
    {
        this.state = state;
    }

    // Runs the bitsliced boolean circuit in place on the shared state; the byte arrays are not read.
    @Override
    public final
    void apply(byte[] input, byte[] output)
    {
        // There are no branches or loops, so every call runs every step whatever the field values.
        // The first three steps compute ((aN ^ aR) & ~br) ^ C. With four-bit values aN=1100,
        // aR=1010, br=0011 and C=0001, the XOR gives 0110, clearing br's bits leaves 0100, and the
        // XOR with C ends at 0101.
        this.state.aN ^= this.state.aR;
        this.state.aN &= ~ this.state.br;
        this.state.aN ^= this.state.C;
        // ao first absorbs the new aN and is then replaced by bt & ~ao, which keeps bt's bits only
        // where that combined ao is 0. Swapping these two steps would mask bt with the wrong
        // value.
        this.state.ao ^= this.state.aN;
        this.state.ao = this.state.bt & ~ this.state.ao;
        this.state.ao ^= this.state.cv;
        // U must take in ao before the next step overwrites ao with U & ~ci. U keeps this value
        // until it is rebuilt much further down, and every read of U in between sees it, including
        // the XOR into cx.
        this.state.U ^= this.state.ao;
        this.state.ao = this.state.U & ~ this.state.ci;
        this.state.cv = this.state.M & this.state.ao;
        // These masks split each bit position by M, U and ci: aN is M & U, bt is M & ~U and C is U
        // & ci. aR works out to ci & ~U, because removing C = U & ci from ci clears exactly the
        // positions where U is also set. For example, ci=0110 and U=0011 give C=0010 and aR=0100.
        this.state.bt = this.state.M & ~ this.state.U;
        this.state.aN = this.state.M & this.state.U;
        this.state.C = this.state.U & this.state.ci;
        this.state.aR = this.state.ci & ~ this.state.C;
        this.state.bB ^= this.state.C;
        this.state.aN ^= this.state.C;
        // H must be read before aN absorbs ay. Doing the OR first would make ay & aN equal to ay
        // in every position and lose the dependence on aN.
        this.state.H = this.state.ay & this.state.aN;
        this.state.aN |= this.state.ay;
        this.state.cD = this.state.M & this.state.C;
        this.state.cD ^= this.state.U;
        this.state.cD |= this.state.ay;
        this.state.cr ^= this.state.C;
        this.state.aw = this.state.ay & this.state.cr;
        this.state.aw ^= this.state.bB;
        this.state.aH = this.state.cr | this.state.ay;
        this.state.aH ^= this.state.bB;
        // ag keeps its incoming value, XORs in U, is masked by ay and cr, and the final &= ~E
        // zeroes every position where E is 1. Clearing or forcing bits with E, through & ~E or |
        // E, recurs throughout. E keeps its entry value until it is updated much further down, so
        // all of these uses see the same E.
        this.state.ag ^= this.state.U;
        this.state.ag = this.state.ay & this.state.ag;
        this.state.ag ^= this.state.cr;
        this.state.ag &= ~ this.state.E;
        // cr is reused as scratch from here. The C-adjusted value it held has already been
        // consumed into aw, aH and ag, and it now holds U | ci.
        this.state.cr = this.state.U | this.state.ci;
        this.state.bB = this.state.M & ~ this.state.cr;
        this.state.bB ^= this.state.ci;
        this.state.bB = this.state.ay & this.state.bB;
        this.state.cF = this.state.M & this.state.cr;
        this.state.cF ^= this.state.aR;
        this.state.aQ = this.state.ay | this.state.cF;
        this.state.aQ ^= this.state.bp;
        this.state.bB ^= this.state.cF;
        this.state.bB &= ~ this.state.E;
        // cF is recomputed from M & cr because its previous value was altered and consumed by aQ
        // and bB. It must be taken before cr &= ~ci, which turns U | ci into U & ~ci: U=1010 and
        // ci=0110 give 1110, which then becomes 1000.
        this.state.cF = this.state.M & this.state.cr;
        this.state.cr &= ~ this.state.ci;
        this.state.cF ^= this.state.cr;
        this.state.cF = this.state.ay | this.state.cF;
        this.state.bp = this.state.M & ~ this.state.cr;
        this.state.bp ^= this.state.ao;
        this.state.bp &= ~ this.state.ay;
        // aV = ci & ~U is the same bit pattern aR received near the top, since neither ci nor U
        // has changed since then. g is folded with it, and av and aQ then start from g & ~ay, with
        // E forcing ones through the OR.
        this.state.aV = this.state.ci & ~ this.state.U;
        this.state.g ^= this.state.aV;
        this.state.av = this.state.g & ~ this.state.ay;
        this.state.av ^= this.state.bt;
        this.state.av |= this.state.E;
        this.state.av ^= this.state.aQ;
        this.state.aQ = this.state.g & ~ this.state.ay;
        this.state.aQ ^= this.state.U;
        this.state.aQ |= this.state.E;
        // bt is rebuilt from M & aV and cr. The M & ~U value it held since near the top was last
        // read by av just above.
        this.state.bt = this.state.M & this.state.aV;
        this.state.bt ^= this.state.cr;
        this.state.bp ^= this.state.bt;
        this.state.bp |= this.state.E;
        // cr becomes U ^ ci for the terms that follow. The U & ~ci value it held was used up by bp
        // and bt.
        this.state.cr = this.state.U ^ this.state.ci;
        this.state.cv ^= this.state.cr;
        this.state.cD ^= this.state.cv;
        this.state.ag ^= this.state.cD;
        this.state.cD = this.state.M & ~ this.state.cr;
        this.state.cD ^= this.state.aR;
        this.state.cF ^= this.state.cD;
        this.state.bp ^= this.state.cF;
        this.state.cF = this.state.M & ~ this.state.cr;
        this.state.cF ^= this.state.ao;
        this.state.cF &= this.state.ay;
        this.state.cF ^= this.state.g;
        this.state.cF &= ~ this.state.E;
        this.state.cF ^= this.state.aw;
        // cF = ac & ~cF keeps ac's bits only where the accumulated cF is 0. ac is not written
        // until much later, so this mask and every other ac mask before that point use its
        // incoming value.
        this.state.cF = this.state.ac & ~ this.state.cF;
        this.state.aw = this.state.M & this.state.cr;
        this.state.aw ^= this.state.ao;
        this.state.aw &= ~ this.state.ay;
        this.state.aw ^= this.state.C;
        this.state.aw &= ~ this.state.E;
        this.state.aw ^= this.state.aH;
        this.state.aw = this.state.aw & this.state.ac;
        this.state.aw ^= this.state.bp;
        // bz is the first field folded from this opening stretch. The steps right after it use the
        // new bz to choose between terms.
        this.state.bz ^= this.state.aw;
        // bN = (bN & bz) ^ aa acts as a per-bit choice: where bz is 0 the result is aa, and where
        // bz is 1 it is bN ^ aa. With bN=1100, bz=1010 and aa=0110, the AND gives 1000 and the XOR
        // gives 1110.
        this.state.bN &= this.state.bz;
        this.state.bN ^= this.state.aa;
        // aa is rewritten only after bN has read it. It now holds (bz & bw) ^ aM and later feeds
        // bQ.
        this.state.aa = this.state.bz & this.state.bw;
        this.state.aa ^= this.state.aM;
        this.state.X &= this.state.bz;
        this.state.X ^= this.state.i;
        this.state.X &= this.state.cf;
        this.state.ai |= this.state.bz;
        this.state.ai ^= this.state.bw;
        this.state.X ^= this.state.ai;
        this.state.X ^= this.state.M;
        // X, finished by the XOR with M (still its entry value), is combined with am into a set of
        // masks. Two of them coincide: bw = am & ~(X & am) equals aH = am & ~X. With am=1100 and
        // X=1010, ai is 1000, and both bw and aH are 0100.
        this.state.ai = this.state.X & this.state.am;
        this.state.bw = this.state.am & ~ this.state.ai;
        this.state.i = this.state.X & ~ this.state.am;
        this.state.aM = this.state.o & this.state.X;
        this.state.aw = this.state.X ^ this.state.am;
        this.state.bp = this.state.am | this.state.X;
        this.state.aH = this.state.am & ~ this.state.X;
        // by = bz & ~by reads by's incoming value before replacing it. d and cf then shape it, and
        // the bN built above from bz is XORed in.
        this.state.by = this.state.bz & ~ this.state.by;
        this.state.by ^= this.state.d;
        this.state.by = this.state.cf & ~ this.state.by;
        this.state.by ^= this.state.bN;
        this.state.y ^= this.state.by;
        // After y absorbs by, by is rebuilt as (y | aI) ^ aI, which equals y & ~aI. Where aI is 1
        // the XOR cancels the OR, and where it is 0 y passes through. For example, y=1010 and
        // aI=0110 give 1110 ^ 0110 = 1000.
        this.state.by = this.state.y | this.state.aI;
        this.state.by ^= this.state.aI;
        this.state.by &= ~ this.state.S;
        // bN and d are overwritten with values of the new y. bN receives its complement, so every
        // bit flips: an all-zero y would give an all-ones bN.
        this.state.bN = ~ this.state.y;
        this.state.d = this.state.aI & ~ this.state.y;
        this.state.d |= this.state.S;
        this.state.ao = this.state.aI ^ this.state.y;
        this.state.g = this.state.ao & this.state.S;
        this.state.cD = this.state.y | this.state.aI;
        // bU, an and bQ follow the same bz-then-cf pattern as by. They are folded into aP and Q.
        this.state.bU &= this.state.bz;
        this.state.bU ^= this.state.cm;
        this.state.bU = this.state.cf & ~ this.state.bU;
        this.state.an = this.state.bz & ~ this.state.an;
        this.state.an ^= this.state.r;
        this.state.bU ^= this.state.an;
        this.state.aP ^= this.state.bU;
        // bU and an both receive the same value, aP & ~bs, taken after aP has absorbed bU.
        this.state.bU = this.state.aP & ~ this.state.bs;
        this.state.an = this.state.aP & ~ this.state.bs;
        this.state.bQ &= this.state.bz;
        this.state.bQ ^= this.state.cj;
        this.state.bQ = this.state.cf & ~ this.state.bQ;
        this.state.bQ ^= this.state.aa;
        // Q keeps this value until near the end of the A-driven block, so every & ~Q or Q | term
        // before then uses it. aa stores its complement.
        this.state.Q ^= this.state.bQ;
        this.state.bQ = this.state.bu & ~ this.state.Q;
        this.state.aa = ~ this.state.Q;
        // cj reads cr while it holds U ^ ci, and it takes in the bt rebuilt from M & aV. bB
        // absorbs cj, cF absorbs bB, and cF is folded into br.
        this.state.cj = this.state.M & ~ this.state.cr;
        this.state.cj ^= this.state.ci;
        this.state.cj |= this.state.ay;
        this.state.cj ^= this.state.bt;
        this.state.bB ^= this.state.cj;
        this.state.cF ^= this.state.bB;
        this.state.br ^= this.state.cF;
        // br has just changed, and the next stretch uses it as the selector. cB = (cB & ~br) ^ cx
        // yields cx where br is 1 and cB ^ cx where it is 0. It must read cx before cx is
        // rewritten on the next step.
        this.state.cB &= ~ this.state.br;
        this.state.cB ^= this.state.cx;
        this.state.cx = this.state.br | this.state.aK;
        this.state.cx ^= this.state.bv;
        // aT masks many of these terms, and aF forces ones with |=. Neither changes within this
        // stretch, and aT is only updated in the last steps of apply.
        this.state.cx = this.state.aT & ~ this.state.cx;
        this.state.cx ^= this.state.a;
        this.state.cx |= this.state.aF;
        this.state.aS &= ~ this.state.br;
        this.state.aS ^= this.state.bI;
        this.state.aS = this.state.aT & ~ this.state.aS;
        // bM = br & ~bM reads bM's incoming value. The result, mixed with ch, reaches W through
        // aO.
        this.state.bM = this.state.br & ~ this.state.bM;
        this.state.bM ^= this.state.ch;
        this.state.bI = this.state.aK & ~ this.state.br;
        this.state.bI ^= this.state.ch;
        // W gathers aO, bI and the other br-driven terms and is folded into bC. bC then becomes
        // the selector for the next group, together with X, ai, am and o.
        this.state.aO |= this.state.br;
        this.state.aO ^= this.state.cy;
        this.state.aO = this.state.aT & ~ this.state.aO;
        this.state.aO ^= this.state.bM;
        this.state.W |= this.state.br;
        this.state.W ^= this.state.R;
        this.state.W &= this.state.aT;
        this.state.W ^= this.state.bI;
        this.state.W |= this.state.aF;
        this.state.W ^= this.state.aO;
        this.state.bC ^= this.state.W;
        // In this group, bC is paired with X, ai, am, bp, aH and i, and o masks or forces the
        // results. bp, ai and aw are rewritten only after their earlier values have been read by
        // the terms that need them.
        this.state.W = this.state.bC & ~ this.state.X;
        this.state.W ^= this.state.aH;
        this.state.W = this.state.o & this.state.W;
        this.state.aO = this.state.bC & ~ this.state.X;
        this.state.aO ^= this.state.X;
        this.state.W ^= this.state.aO;
        this.state.bI = this.state.bC & this.state.ai;
        this.state.bI ^= this.state.aw;
        this.state.aM ^= this.state.bI;
        this.state.R = this.state.bC & ~ this.state.ai;
        this.state.bM = this.state.R & ~this.state.o;
        this.state.bM ^= this.state.bI;
        this.state.R |= this.state.o;
        this.state.R ^= this.state.aO;
        this.state.aO = this.state.bC & ~ this.state.bp;
        this.state.aO ^= this.state.bp;
        this.state.aO |= this.state.o;
        this.state.bI = this.state.bC & this.state.bp;
        this.state.bI ^= this.state.i;
        this.state.cy = this.state.bC & this.state.X;
        this.state.cy ^= this.state.aw;
        this.state.aw = this.state.bC & ~ this.state.am;
        this.state.aw ^= this.state.am;
        this.state.ch = this.state.bC & ~ this.state.am;
        this.state.ch &= ~this.state.o;
        this.state.ch ^= this.state.aw;
        this.state.aw = this.state.bC & this.state.ai;
        this.state.a = this.state.bC & this.state.aH;
        this.state.a ^= this.state.am;
        this.state.bv = this.state.bC & ~ this.state.ai;
        this.state.bv ^= this.state.aH;
        this.state.cF = this.state.bC & this.state.i;
        this.state.bB = this.state.bC & this.state.am;
        this.state.bB ^= this.state.i;
        this.state.bB &= ~this.state.o;
        this.state.bB ^= this.state.cy;
        this.state.cy = this.state.X ^ this.state.bC;
        this.state.cy ^= this.state.o;
        this.state.bw ^= this.state.bC;
        this.state.bw = this.state.o & ~ this.state.bw;
        this.state.bw ^= this.state.aw;
        this.state.bp = this.state.bC & ~ this.state.bp;
        this.state.bp |= this.state.o;
        this.state.bp ^= this.state.a;
        this.state.ai = this.state.bC & this.state.ai;
        this.state.ai ^= this.state.am;
        this.state.ai = this.state.o & this.state.ai;
        this.state.ai ^= this.state.aw;
        // aK was read with its incoming value in the br | aK and aK & ~br terms above. Only now
        // does it absorb br, and it is reused at once for the br | cz term.
        this.state.aK ^= this.state.br;
        this.state.aS ^= this.state.aK;
        this.state.aK = this.state.br | this.state.cz;
        this.state.aK ^= this.state.s;
        this.state.bL ^= this.state.aK;
        this.state.bL &= ~ this.state.aF;
        this.state.aK = this.state.cA & ~ this.state.br;
        this.state.aK ^= this.state.cC;
        // ci was an input to the opening steps and changes here for the first time. aK then keeps
        // the complement of the new ci.
        this.state.ci ^= this.state.aK;
        this.state.aK = ~ this.state.ci;
        this.state.s = this.state.aJ & this.state.br;
        this.state.s ^= this.state.af;
        this.state.I ^= this.state.s;
        this.state.s = this.state.I & ~ this.state.bu;
        this.state.a = this.state.bu & ~ this.state.I;
        this.state.i = this.state.I & this.state.bu;
        this.state.cj = this.state.bu & ~ this.state.i;
        this.state.bt = this.state.I ^ this.state.bu;
        this.state.r = this.state.bt & this.state.Q;
        this.state.cm = ~ this.state.I;
        this.state.aR = this.state.I | this.state.bu;
        this.state.cv = this.state.aR & ~ this.state.bu;
        this.state.cb |= this.state.br;
        this.state.cb ^= this.state.bk;
        this.state.cb &= this.state.aT;
        // cA = br & ~cA reads cA's incoming value, which the aK term above also read. The result
        // is XORed into be, and be is then masked by bs and aP.
        this.state.cA = this.state.br & ~ this.state.cA;
        this.state.cA ^= this.state.cC;
        this.state.be ^= this.state.cA;
        this.state.cA = this.state.be & this.state.bs;
        this.state.cC = this.state.be & ~ this.state.aP;
        this.state.ck |= this.state.br;
        this.state.ck ^= this.state.cg;
        this.state.bO ^= this.state.ck;
        this.state.bL ^= this.state.bO;
        this.state.u ^= this.state.bL;
        this.state.t &= this.state.br;
        this.state.t ^= this.state.cz;
        this.state.t = this.state.aT & ~ this.state.t;
        this.state.t ^= this.state.cB;
        this.state.t &= ~ this.state.aF;
        this.state.t ^= this.state.aS;
        // bF is updated here and t is rebuilt from it at once. Both are read again in the c-driven
        // steps further down.
        this.state.bF ^= this.state.t;
        this.state.t = this.state.bF & this.state.y;
        this.state.cg &= ~ this.state.br;
        this.state.cg ^= this.state.as;
        this.state.cb ^= this.state.cg;
        // cx reads U as it was set near the top of apply. That U is replaced a few steps later, so
        // these XORs must stay ahead of the rebuild.
        this.state.cx ^= this.state.cb;
        this.state.cx ^= this.state.U;
        this.state.cb = this.state.cx | this.state.S;
        this.state.cg = this.state.cx & this.state.S;
        this.state.as = ~ this.state.cx;
        this.state.aJ |= this.state.br;
        this.state.aJ ^= this.state.af;
        this.state.bT ^= this.state.aJ;
        this.state.aJ = ~ this.state.bT;
        this.state.cr = this.state.M & this.state.cr;
        this.state.cr ^= this.state.aV;
        this.state.cr = this.state.ay & this.state.cr;
        // U is rebuilt as (M & ~U) ^ C, where C still holds U & ci, so each bit becomes ci where U
        // was 1 and M where U was 0. With M=1100, U=1010 and ci=0110, the result is 0100 ^ 0010 =
        // 0110.
        this.state.U = this.state.M & ~ this.state.U;
        this.state.U ^= this.state.C;
        this.state.cr ^= this.state.U;
        this.state.cr |= this.state.E;
        this.state.H ^= this.state.U;
        this.state.cr ^= this.state.H;
        // ac masks cr before cr is folded into j. j, together with aL, then drives the next group
        // with bl, bi, bE and al, while cr, ag, C, M and ay are reused as scratch.
        this.state.cr = this.state.ac & ~ this.state.cr;
        this.state.cr ^= this.state.ag;
        this.state.j ^= this.state.cr;
        this.state.cr = this.state.j | this.state.aL;
        this.state.ag = this.state.bl | this.state.cr;
        this.state.ag ^= this.state.j;
        this.state.H = this.state.cr & this.state.bi;
        this.state.cr = this.state.bi & ~ this.state.cr;
        this.state.cr ^= this.state.ag;
        this.state.ag = this.state.aL & ~ this.state.j;
        this.state.C = this.state.aL & ~ this.state.ag;
        this.state.bD ^= this.state.ag;
        this.state.bD &= ~ this.state.bi;
        this.state.bD ^= this.state.cc;
        this.state.bo ^= this.state.ag;
        // M is overwritten here for the first time, so every earlier step that read M saw its
        // entry value. From here M is j & ~aL, and later it becomes ay ^ bl.
        this.state.M = this.state.j & ~ this.state.aL;
        // ay is likewise overwritten here for the first time, which ends the use of its entry
        // value. The new ay is folded into J.
        this.state.ay = this.state.bi & ~ this.state.M;
        this.state.ay ^= this.state.bo;
        this.state.J ^= this.state.ay;
        this.state.bX ^= this.state.M;
        this.state.bX = this.state.bi & ~ this.state.bX;
        this.state.bX ^= this.state.C;
        this.state.bX = this.state.bE & ~ this.state.bX;
        this.state.C = this.state.aL | this.state.M;
        this.state.ay = this.state.j ^ this.state.aL;
        this.state.bo = this.state.ay & ~ this.state.bl;
        this.state.bo ^= this.state.ay;
        this.state.bo = this.state.bo & this.state.bi;
        this.state.bo ^= this.state.cc;
        this.state.bo = this.state.bE & ~ this.state.bo;
        this.state.bo ^= this.state.cr;
        this.state.bo = this.state.al | this.state.bo;
        this.state.bf ^= this.state.ay;
        this.state.cr = this.state.bf & ~ this.state.bi;
        this.state.cr ^= this.state.bf;
        this.state.cc = this.state.bf & this.state.bi;
        this.state.bf = this.state.bi & ~ this.state.bf;
        this.state.bf ^= this.state.ag;
        this.state.ag = this.state.bl | this.state.ay;
        this.state.ag ^= this.state.M;
        this.state.ag = this.state.bi & ~ this.state.ag;
        this.state.M = this.state.ay ^ this.state.bl;
        this.state.H ^= this.state.M;
        this.state.bX ^= this.state.H;
        this.state.bo ^= this.state.bX;
        // A absorbs bo. The following steps pair A first with I, bu and Q, and then with bF and
        // bb.
        this.state.A ^= this.state.bo;
        this.state.bo = this.state.bF & ~ this.state.A;
        this.state.H = this.state.A & this.state.aR;
        this.state.M = this.state.A & this.state.s;
        this.state.M ^= this.state.cv;
        this.state.aV = this.state.A & this.state.I;
        this.state.aV ^= this.state.bt;
        this.state.aV = this.state.aV & this.state.Q;
        this.state.af = this.state.A ^ this.state.bF;
        this.state.aS = this.state.A & this.state.bu;
        this.state.aS ^= this.state.I;
        this.state.cB = this.state.aS & ~ this.state.Q;
        this.state.cz = this.state.A & ~ this.state.I;
        this.state.cz ^= this.state.s;
        this.state.cz = this.state.cz & ~ this.state.Q;
        this.state.cv = this.state.A & ~ this.state.cv;
        this.state.cv ^= this.state.a;
        this.state.cv = this.state.cv & ~ this.state.Q;
        this.state.s = this.state.A & ~ this.state.i;
        this.state.s ^= this.state.aR;
        this.state.bL = this.state.A & this.state.bu;
        this.state.cB ^= this.state.bL;
        this.state.bL = this.state.A & ~ this.state.cj;
        this.state.bL ^= this.state.bt;
        this.state.bO = this.state.Q | this.state.bL;
        this.state.ck = this.state.A & ~ this.state.I;
        this.state.ck ^= this.state.bu;
        // bk and ck both become Q | ck here. They diverge once bk takes H and ck takes aS further
        // on.
        this.state.bk = this.state.Q | this.state.ck;
        this.state.ck = this.state.Q | this.state.ck;
        this.state.a = this.state.A & this.state.a;
        this.state.a = this.state.Q | this.state.a;
        // These are masks of A and bF: ct = A & bF, at = bF & ~A and bx = A | bF, while aX = bx &
        // ~bF equals bJ = A & ~bF. bR and bY both start as bb & bJ and diverge later. With A=1100
        // and bF=1010: ct=1000, at=0010, bx=1110, and aX and bJ are 0100.
        this.state.ct = this.state.A & this.state.bF;
        this.state.at = this.state.bF & ~ this.state.ct;
        this.state.ba = this.state.bb & this.state.ct;
        this.state.bx = this.state.A | this.state.bF;
        this.state.aX = this.state.bx & ~ this.state.bF;
        this.state.bJ = this.state.A & ~ this.state.bF;
        this.state.bR = this.state.bb & this.state.bJ;
        this.state.bY = this.state.bb & this.state.bJ;
        this.state.ca = this.state.A & ~ this.state.cj;
        this.state.ca ^= this.state.aR;
        this.state.a ^= this.state.ca;
        this.state.bO ^= this.state.ca;
        this.state.ca = this.state.A & ~ this.state.aR;
        this.state.ca ^= this.state.aR;
        this.state.ca |= this.state.Q;
        this.state.ca ^= this.state.H;
        this.state.H = this.state.A & ~ this.state.cj;
        this.state.au = this.state.Q | this.state.H;
        this.state.au ^= this.state.bL;
        this.state.bk ^= this.state.H;
        this.state.H = this.state.A & ~ this.state.bt;
        this.state.bL = this.state.H & ~ this.state.Q;
        this.state.bL ^= this.state.s;
        this.state.r ^= this.state.H;
        this.state.H = this.state.A & ~ this.state.bu;
        this.state.H ^= this.state.bu;
        this.state.H = this.state.H & ~ this.state.Q;
        this.state.H ^= this.state.aS;
        this.state.aS = this.state.A & ~ this.state.I;
        this.state.aS ^= this.state.bt;
        this.state.ck ^= this.state.aS;
        // Q is overwritten only after all of its masking reads in this block. Later reads of Q,
        // such as the one in r, see (aS & ~Q) ^ M instead.
        this.state.Q = this.state.aS & ~ this.state.Q;
        this.state.Q ^= this.state.M;
        this.state.cv ^= this.state.aS;
        this.state.aR = this.state.A & this.state.aR;
        this.state.aR ^= this.state.i;
        this.state.bQ ^= this.state.aR;
        // aR is reused as j & ~bl. Its A-masked value has just been folded into bQ.
        this.state.aR = this.state.j & ~ this.state.bl;
        this.state.i = this.state.aR & this.state.bi;
        this.state.i = this.state.bE & this.state.i;
        this.state.i ^= this.state.cr;
        this.state.i |= this.state.al;
        this.state.cr = this.state.j & this.state.aL;
        this.state.K ^= this.state.cr;
        this.state.K &= this.state.bi;
        this.state.cr = this.state.j & ~ this.state.bl;
        this.state.cr ^= this.state.ay;
        this.state.ag ^= this.state.cr;
        this.state.ag = this.state.bE & ~ this.state.ag;
        this.state.ag ^= this.state.bf;
        this.state.ag = this.state.al & this.state.ag;
        this.state.ag ^= this.state.bX;
        // E changes here for the first time, so every & ~E and | E above used its entry value. It
        // is then split against S: bX = S & E, bf = S & ~E and ay = E & ~S. aS = E & ~ay reduces
        // to S & E, and cr = (E | bf) & ~cx reduces to (E | S) & ~cx. With S=1100 and E=1010, bX
        // and aS are 1000, bf is 0100 and ay is 0010.
        this.state.E ^= this.state.ag;
        this.state.ag = this.state.S ^ this.state.E;
        this.state.bX = this.state.S & this.state.E;
        this.state.bf = this.state.S & ~ this.state.E;
        this.state.cr = this.state.E | this.state.bf;
        this.state.cr &= ~ this.state.cx;
        this.state.ay = this.state.E & ~ this.state.S;
        this.state.aS = this.state.E & ~ this.state.ay;
        this.state.M = this.state.aS & ~ this.state.cx;
        this.state.bt = this.state.cx | this.state.aS;
        this.state.s = this.state.S | this.state.E;
        this.state.bh = ~ this.state.E;
        // ar, C and i combine into the value XORed into O. i then keeps the complement of the
        // updated O.
        this.state.ar = this.state.bl | this.state.j;
        this.state.ar ^= this.state.C;
        this.state.C = this.state.bi | this.state.ar;
        this.state.C ^= this.state.aR;
        this.state.C = this.state.bE & this.state.C;
        this.state.C ^= this.state.bD;
        this.state.i ^= this.state.C;
        this.state.O ^= this.state.i;
        this.state.i = ~ this.state.O;
        // K, started from j & aL masked by bi, now takes ar and cc, is masked by bE and al, and is
        // folded with J into m.
        this.state.K ^= this.state.ar;
        this.state.K = this.state.bE & this.state.K;
        this.state.cc ^= this.state.ar;
        this.state.K ^= this.state.cc;
        this.state.K &= ~ this.state.al;
        this.state.K ^= this.state.J;
        this.state.m ^= this.state.K;
        // These are masks of m and u: K = u & ~m, cc = m ^ u and ar = m & ~u, while C = ar | u
        // reduces to m | u. Several of them feed the bK-driven steps at the end of apply.
        this.state.K = this.state.u & ~ this.state.m;
        this.state.J = this.state.K & ~ this.state.bs;
        this.state.cc = this.state.m ^ this.state.u;
        this.state.ar = this.state.m & ~ this.state.u;
        this.state.C = this.state.ar | this.state.u;
        this.state.bD = ~ this.state.m;
        this.state.aR = this.state.u & this.state.m;
        // aN now takes the rebuilt U rather than the one from the top of apply. The chain ends in
        // aj, which then selects among several fields, with p, F and x as masks.
        this.state.aN ^= this.state.U;
        this.state.aQ ^= this.state.aN;
        this.state.aQ = this.state.ac & this.state.aQ;
        this.state.aQ ^= this.state.av;
        this.state.aj ^= this.state.aQ;
        this.state.aQ = this.state.aj & ~ this.state.aW;
        this.state.aQ ^= this.state.bG;
        this.state.av = this.state.aj & ~ this.state.N;
        this.state.av ^= this.state.b;
        this.state.av &= ~ this.state.p;
        this.state.av ^= this.state.aD;
        this.state.aN = this.state.aj & ~ this.state.N;
        this.state.aN ^= this.state.N;
        this.state.aN |= this.state.F;
        this.state.U = this.state.aj & this.state.bG;
        this.state.U ^= this.state.N;
        this.state.aU = this.state.aj & this.state.cp;
        this.state.aU ^= this.state.bZ;
        this.state.bj ^= this.state.aU;
        this.state.aU = this.state.aj & ~ this.state.bG;
        this.state.aU ^= this.state.b;
        this.state.aq = this.state.aj & this.state.cp;
        this.state.aN ^= this.state.aq;
        this.state.aN = this.state.x & this.state.aN;
        this.state.aq = this.state.aj & ~ this.state.cE;
        this.state.aq |= this.state.p;
        this.state.aq ^= this.state.U;
        this.state.U = this.state.aj & ~ this.state.aW;
        this.state.U ^= this.state.bZ;
        this.state.n = this.state.aj & this.state.cp;
        this.state.n ^= this.state.aW;
        this.state.n |= this.state.F;
        this.state.bV = this.state.aj & ~ this.state.bV;
        this.state.bV ^= this.state.bA;
        // cd absorbs bV and is paired with aI, y and S. aI keeps its incoming value until it is
        // overwritten further down in this group.
        this.state.cd ^= this.state.bV;
        this.state.bV = this.state.cd & this.state.aI;
        this.state.bV = this.state.bV & ~ this.state.y;
        this.state.bV ^= this.state.aI;
        this.state.g ^= this.state.bV;
        this.state.bA = this.state.aI & ~ this.state.cd;
        this.state.bA = this.state.bA & ~ this.state.y;
        this.state.bA ^= this.state.aI;
        this.state.bH = this.state.cd & ~ this.state.aI;
        this.state.bm = this.state.bH & ~ this.state.y;
        this.state.bm ^= this.state.bH;
        this.state.by ^= this.state.bm;
        this.state.bm = this.state.y | this.state.bH;
        this.state.bm ^= this.state.aI;
        this.state.bH = this.state.y | this.state.bH;
        this.state.aB = this.state.cd | this.state.aI;
        this.state.aB ^= this.state.y;
        this.state.aB = this.state.aB & this.state.S;
        this.state.bc = this.state.cd & ~ this.state.y;
        this.state.bc ^= this.state.aI;
        this.state.bW = this.state.S | this.state.bc;
        this.state.bW ^= this.state.bV;
        this.state.bV = this.state.bc & ~ this.state.S;
        this.state.bV ^= this.state.aI;
        this.state.aB ^= this.state.bc;
        this.state.bc = ~ this.state.cd;
        this.state.aC = this.state.cd ^ this.state.aI;
        this.state.cD ^= this.state.aC;
        this.state.ah = this.state.S | this.state.cD;
        this.state.ah ^= this.state.bH;
        this.state.cD &= ~ this.state.S;
        this.state.bH = this.state.y | this.state.aC;
        this.state.bH ^= this.state.cd;
        this.state.q = this.state.S | this.state.bH;
        this.state.q ^= this.state.aI;
        this.state.bH = this.state.S | this.state.bH;
        this.state.bH ^= this.state.bm;
        this.state.bm = this.state.y | this.state.aC;
        this.state.bm ^= this.state.aI;
        // aI = (bm & ~S) ^ bm reduces to bm & S: where S is 1 the AND term is 0 and bm passes, and
        // where S is 0 the two copies of bm cancel. For example, bm=1010 and S=0110 give 1000 ^
        // 1010 = 0010.
        this.state.aI = this.state.bm & ~ this.state.S;
        this.state.aI ^= this.state.bm;
        this.state.bm = this.state.aC ^ this.state.y;
        this.state.d ^= this.state.bm;
        this.state.bm = this.state.aC & ~ this.state.y;
        this.state.bm ^= this.state.cd;
        this.state.cD ^= this.state.bm;
        this.state.aC = this.state.aC & this.state.S;
        this.state.aC ^= this.state.ao;
        this.state.cd = this.state.cd & ~ this.state.S;
        this.state.cd ^= this.state.bA;
        this.state.bS = this.state.aj & ~ this.state.bS;
        this.state.bS ^= this.state.cq;
        // c absorbs bS and becomes the selector for a long group with bF, y, bT, bb, k, O and I.
        // ct, bx, cq, at, ao and bP are reused repeatedly as scratch within it.
        this.state.c ^= this.state.bS;
        this.state.bS = this.state.bb & this.state.c;
        this.state.bS ^= this.state.af;
        this.state.cq = this.state.bF & this.state.c;
        this.state.aX = this.state.c | this.state.aX;
        this.state.aX ^= this.state.bo;
        this.state.bA = this.state.c & ~ this.state.y;
        this.state.ao = this.state.bA ^ this.state.bF;
        this.state.bm = this.state.bF & this.state.bA;
        this.state.bm ^= this.state.bA;
        this.state.bm = this.state.bm & this.state.bT;
        this.state.bA = this.state.bx & ~ this.state.c;
        this.state.bA ^= this.state.bJ;
        this.state.ax = this.state.c | this.state.at;
        this.state.ax = this.state.k & ~ this.state.ax;
        this.state.ct ^= this.state.c;
        this.state.ba ^= this.state.ct;
        this.state.ba = this.state.k & ~ this.state.ba;
        this.state.ba ^= this.state.bS;
        this.state.bS = this.state.c | this.state.bx;
        this.state.bS ^= this.state.bx;
        this.state.bR ^= this.state.bS;
        this.state.bR = this.state.k & this.state.bR;
        this.state.ct = this.state.c | this.state.y;
        this.state.cn = this.state.bF & ~ this.state.ct;
        this.state.cn ^= this.state.ct;
        this.state.cn = this.state.bT | this.state.cn;
        this.state.bm ^= this.state.ct;
        this.state.bq = this.state.bF & this.state.ct;
        this.state.aZ = this.state.bT | this.state.ct;
        this.state.z = this.state.bF & this.state.ct;
        this.state.z ^= this.state.y;
        this.state.cn ^= this.state.z;
        this.state.cn = this.state.cn & ~ this.state.O;
        // Clearing y's bits from c | y leaves c & ~y: c=1100 and y=1010 give 1110, which becomes
        // 0100.
        this.state.ct = this.state.ct & ~ this.state.y;
        this.state.z = this.state.bo & ~ this.state.c;
        this.state.z ^= this.state.af;
        this.state.bP = this.state.bb & ~ this.state.z;
        this.state.az = this.state.bb & this.state.z;
        this.state.bd = ~ this.state.c;
        this.state.cG = this.state.c | this.state.bx;
        this.state.cG ^= this.state.at;
        this.state.cG = this.state.bb & this.state.cG;
        this.state.cG ^= this.state.aX;
        this.state.aX = this.state.c | this.state.bF;
        this.state.aX ^= this.state.bx;
        this.state.co = this.state.bb & ~ this.state.aX;
        this.state.ak = this.state.y & ~ this.state.c;
        this.state.cH = this.state.bF & this.state.ak;
        this.state.cH &= ~this.state.bT;
        this.state.cI = this.state.bT | this.state.ak;
        this.state.cI ^= this.state.ao;
        this.state.ao = this.state.bF & this.state.ak;
        this.state.ak = this.state.ak & this.state.bT;
        this.state.cJ = this.state.bJ & ~ this.state.c;
        this.state.cJ = this.state.k & ~ this.state.cJ;
        this.state.cK = this.state.c ^ this.state.y;
        this.state.cL = this.state.cK & ~this.state.bT;
        this.state.cM = this.state.bF & ~ this.state.cK;
        this.state.cM ^= this.state.y;
        this.state.ak ^= this.state.cM;
        this.state.ak |= this.state.O;
        this.state.ak ^= this.state.bm;
        this.state.ao ^= this.state.cK;
        this.state.cL ^= this.state.ao;
        this.state.cL = this.state.cL & ~ this.state.O;
        this.state.ao = this.state.bx & ~ this.state.c;
        this.state.ao ^= this.state.af;
        this.state.ao = this.state.bb & this.state.ao;
        this.state.ao ^= this.state.z;
        this.state.ax ^= this.state.ao;
        this.state.ax |= this.state.I;
        this.state.af = this.state.af & ~ this.state.c;
        this.state.az ^= this.state.af;
        this.state.at = this.state.c | this.state.at;
        this.state.at ^= this.state.bF;
        this.state.ao = this.state.at | this.state.bb;
        this.state.ao ^= this.state.z;
        this.state.cJ ^= this.state.ao;
        this.state.ax ^= this.state.cJ;
        this.state.T ^= this.state.ax;
        this.state.bP ^= this.state.at;
        this.state.bx = this.state.bx & ~ this.state.c;
        this.state.bx ^= this.state.bF;
        this.state.co ^= this.state.bx;
        this.state.bx = this.state.bx & ~ this.state.bb;
        this.state.bx ^= this.state.aX;
        this.state.bR ^= this.state.bx;
        this.state.bR |= this.state.I;
        this.state.bx = this.state.c & this.state.y;
        this.state.aX = this.state.bT | this.state.bx;
        this.state.aX ^= this.state.t;
        this.state.aX |= this.state.O;
        this.state.bq ^= this.state.bx;
        this.state.t = this.state.bF & this.state.bx;
        this.state.at = this.state.O | this.state.t;
        this.state.aX ^= this.state.t;
        this.state.t = this.state.bF & ~ this.state.bx;
        this.state.t ^= this.state.c;
        this.state.t = this.state.t & ~this.state.bT;
        this.state.t ^= this.state.bq;
        this.state.bq = this.state.bF & ~ this.state.bx;
        this.state.bq = this.state.bT | this.state.bq;
        this.state.bq ^= this.state.cK;
        this.state.at ^= this.state.bq;
        this.state.cq ^= this.state.bx;
        this.state.bq = this.state.bF & ~ this.state.bx;
        this.state.bq ^= this.state.y;
        this.state.cH ^= this.state.bq;
        this.state.cH = this.state.cH & ~ this.state.O;
        this.state.cH ^= this.state.cI;
        this.state.bx = this.state.y & ~ this.state.bx;
        this.state.bx = this.state.bF & ~ this.state.bx;
        this.state.bx ^= this.state.ct;
        this.state.bx = this.state.bT & ~ this.state.bx;
        // ct = (bF & c) ^ c reduces to c & ~bF. Two steps on, cq = (bF & ~c) ^ bF reduces to bF &
        // c, the value cq held right after c was first updated.
        this.state.ct = this.state.bF & this.state.c;
        this.state.ct ^= this.state.c;
        this.state.ct = this.state.ct & ~this.state.bT;
        this.state.ct ^= this.state.cq;
        this.state.cq = this.state.bF & ~ this.state.c;
        this.state.cq ^= this.state.bF;
        // y is overwritten only after its last use as a mask in this group. The new y goes into
        // bR.
        this.state.y = this.state.cq & ~ this.state.bb;
        this.state.y ^= this.state.bS;
        this.state.y = this.state.k & ~ this.state.y;
        this.state.y ^= this.state.cG;
        this.state.bR ^= this.state.y;
        this.state.bR ^= this.state.N;
        this.state.cq = this.state.bb & this.state.cq;
        this.state.cq ^= this.state.bA;
        this.state.cq = this.state.k & this.state.cq;
        this.state.cq ^= this.state.co;
        this.state.cq &= ~ this.state.I;
        this.state.cq ^= this.state.ba;
        // ae ends as the complement of its old value XOR cq. For example, ae=0101 and cq=0011 give
        // 0110, whose low four bits flip to 1001.
        this.state.ae ^= this.state.cq;
        this.state.ae = ~ this.state.ae;
        this.state.bo = this.state.bo & ~ this.state.c;
        this.state.bo ^= this.state.A;
        this.state.bY ^= this.state.bo;
        this.state.bY = this.state.k & ~ this.state.bY;
        this.state.bY ^= this.state.bP;
        this.state.bP = this.state.bF & this.state.c;
        this.state.bP ^= this.state.cK;
        this.state.bx ^= this.state.bP;
        this.state.cn ^= this.state.bx;
        this.state.aZ ^= this.state.bP;
        this.state.aZ = this.state.aZ & ~ this.state.O;
        this.state.aZ ^= this.state.ct;
        this.state.bT = this.state.bP & ~this.state.bT;
        this.state.bT ^= this.state.cM;
        this.state.bT |= this.state.O;
        this.state.bT ^= this.state.t;
        // c is reused as scratch once its selector reads are done. This value ends in bE, and c is
        // rewritten again just below for the n term.
        this.state.c = this.state.bJ ^ this.state.c;
        this.state.c = this.state.bb & ~ this.state.c;
        this.state.c ^= this.state.af;
        this.state.c = this.state.k & this.state.c;
        this.state.c ^= this.state.az;
        this.state.c |= this.state.I;
        this.state.c ^= this.state.bY;
        this.state.bE ^= this.state.c;
        // bG was read with its incoming value by the aj-driven steps above. It is replaced here
        // and overwritten once more near the end.
        this.state.bG = this.state.aj & ~ this.state.bG;
        this.state.aD = this.state.aj & ~this.state.aD;
        this.state.aD ^= this.state.h;
        this.state.aD |= this.state.F;
        this.state.aD ^= this.state.aU;
        this.state.aD = this.state.x & ~ this.state.aD;
        this.state.aU = this.state.aj & ~ this.state.h;
        this.state.c = this.state.aU & ~ this.state.p;
        this.state.c ^= this.state.aj;
        this.state.n ^= this.state.c;
        this.state.n = this.state.x & ~ this.state.n;
        this.state.aU |= this.state.p;
        this.state.b = this.state.aj & this.state.b;
        this.state.b ^= this.state.N;
        this.state.b = this.state.b & this.state.p;
        this.state.N = this.state.aj & ~ this.state.bZ;
        this.state.N ^= this.state.h;
        this.state.N |= this.state.p;
        this.state.N ^= this.state.aQ;
        this.state.N |= this.state.F;
        this.state.N ^= this.state.aq;
        this.state.aD ^= this.state.N;
        // Y absorbs aD, and aD keeps its complement. The new Y then forces bits in several of the
        // e-driven terms.
        this.state.Y ^= this.state.aD;
        this.state.aD = ~ this.state.Y;
        this.state.bZ ^= this.state.aj;
        this.state.aU ^= this.state.bZ;
        this.state.bg = this.state.aj & ~this.state.bg;
        this.state.bg ^= this.state.aA;
        // w absorbs bg and selects among cF, aM, W, bv, aH, ch, aw and bI, with E masking. The
        // results go to ad, D, bi and Z, and ad and Z are complemented.
        this.state.w ^= this.state.bg;
        this.state.cF = this.state.w & ~ this.state.cF;
        this.state.cF ^= this.state.bM;
        this.state.aM = this.state.w & ~ this.state.aM;
        this.state.aM ^= this.state.aO;
        this.state.aM &= this.state.E;
        this.state.W &= this.state.w;
        this.state.W ^= this.state.bw;
        this.state.aM ^= this.state.W;
        this.state.ad ^= this.state.aM;
        this.state.ad = ~ this.state.ad;
        this.state.bv &= this.state.w;
        this.state.bv ^= this.state.bp;
        this.state.aH &= this.state.w;
        this.state.aH ^= this.state.R;
        this.state.aH = this.state.E & ~ this.state.aH;
        this.state.aH ^= this.state.cF;
        this.state.D ^= this.state.aH;
        this.state.ch = this.state.w & ~this.state.ch;
        this.state.ch ^= this.state.cy;
        this.state.aw = this.state.w & ~this.state.aw;
        this.state.aw ^= this.state.ai;
        this.state.aw &= this.state.E;
        this.state.aw ^= this.state.ch;
        this.state.bi ^= this.state.aw;
        this.state.bI &= this.state.w;
        this.state.bI ^= this.state.bB;
        this.state.bI = this.state.E & ~ this.state.bI;
        this.state.bI ^= this.state.bv;
        this.state.Z ^= this.state.bI;
        this.state.Z = ~ this.state.Z;
        this.state.aY &= this.state.aj;
        this.state.aY ^= this.state.B;
        // e selects among the ca, r, bk, bO, aV, bL, cz and cB terms built in the A-driven block,
        // and Y forces ones or zeros into several of them. The results reach h, cf, V and v.
        this.state.e ^= this.state.aY;
        this.state.ca = this.state.e & ~ this.state.ca;
        this.state.ca ^= this.state.au;
        this.state.r &= this.state.e;
        this.state.r ^= this.state.Q;
        this.state.r |= this.state.Y;
        this.state.bk = this.state.e & ~ this.state.bk;
        this.state.bk ^= this.state.bQ;
        this.state.bk &= ~ this.state.Y;
        this.state.bO = this.state.e & ~ this.state.bO;
        this.state.bO ^= this.state.cv;
        this.state.r ^= this.state.bO;
        this.state.h ^= this.state.r;
        this.state.h = ~ this.state.h;
        this.state.aV = this.state.e & ~ this.state.aV;
        this.state.aV ^= this.state.H;
        this.state.bL &= this.state.e;
        this.state.bL ^= this.state.cj;
        this.state.bL |= this.state.Y;
        this.state.bL ^= this.state.ca;
        this.state.cf ^= this.state.bL;
        this.state.cf = ~ this.state.cf;
        this.state.cz = this.state.e & ~ this.state.cz;
        this.state.cz ^= this.state.a;
        this.state.bk ^= this.state.cz;
        this.state.V ^= this.state.bk;
        this.state.cB &= this.state.e;
        this.state.cB ^= this.state.ck;
        this.state.cB |= this.state.Y;
        this.state.cB ^= this.state.aV;
        this.state.v ^= this.state.cB;
        // cB is rebuilt as (aj & ~aW) ^ aW, which reduces to aj | aW. For example, aj=1100 and
        // aW=1010 give 0100 ^ 1010 = 1110.
        this.state.cB = this.state.aj & ~ this.state.aW;
        this.state.cB ^= this.state.aW;
        this.state.cu ^= this.state.cB;
        this.state.cu &= ~ this.state.F;
        this.state.cu ^= this.state.av;
        this.state.cu = this.state.x & ~ this.state.cu;
        this.state.b ^= this.state.cB;
        this.state.b |= this.state.F;
        this.state.b ^= this.state.bj;
        this.state.cu ^= this.state.b;
        // ac changes here for the first time, so all earlier ac masks used its entry value. The
        // steps that follow pair ac with S, E, ay, bf and cx, with ci and X forcing bits. S keeps
        // its entry value until it is overwritten below.
        this.state.ac ^= this.state.cu;
        this.state.cu = this.state.S ^ this.state.ac;
        this.state.b = this.state.ac | this.state.s;
        this.state.b ^= this.state.ag;
        this.state.b |= this.state.cx;
        this.state.bj = this.state.ac | this.state.E;
        this.state.bj ^= this.state.ag;
        this.state.M ^= this.state.bj;
        this.state.bj = this.state.ay & ~ this.state.ac;
        this.state.cr ^= this.state.bj;
        this.state.cr |= this.state.ci;
        this.state.av = this.state.ac | this.state.ay;
        this.state.av ^= this.state.E;
        this.state.aW = this.state.ag & ~ this.state.ac;
        this.state.s = this.state.ac | this.state.s;
        this.state.s ^= this.state.S;
        this.state.aV = this.state.cx | this.state.s;
        this.state.cb ^= this.state.s;
        this.state.cb |= this.state.ci;
        // Y is reused as scratch here. The e-driven steps have already read its folded value, and
        // this new Y later reaches bz through bt.
        this.state.Y = this.state.bX & ~ this.state.ac;
        this.state.Y &= ~ this.state.cx;
        this.state.Y |= this.state.ci;
        this.state.ck = this.state.ac | this.state.E;
        this.state.ck ^= this.state.aS;
        this.state.aS = this.state.ay & ~ this.state.ac;
        this.state.aS ^= this.state.ay;
        this.state.aS = this.state.cx | this.state.aS;
        this.state.bk = this.state.E & ~ this.state.ac;
        this.state.aS = this.state.bk ^ this.state.aS;
        // bk = (ac | E) ^ E reduces to ac & ~E. Likewise, aW = (bf & ~ac) ^ bf a few steps on
        // reduces to bf & ac.
        this.state.bk = this.state.ac | this.state.E;
        this.state.bk ^= this.state.E;
        this.state.bk &= ~ this.state.cx;
        this.state.bk ^= this.state.aW;
        this.state.aW = this.state.bf & ~ this.state.ac;
        this.state.aW ^= this.state.bf;
        this.state.cz = this.state.cx | this.state.aW;
        this.state.cz ^= this.state.cu;
        this.state.cu = this.state.S & ~ this.state.ac;
        this.state.cu ^= this.state.E;
        this.state.b ^= this.state.cu;
        this.state.Y ^= this.state.b;
        this.state.cu = this.state.cx & this.state.cu;
        this.state.cu ^= this.state.bj;
        this.state.cb ^= this.state.cu;
        this.state.cb &= ~ this.state.X;
        // S is overwritten here for the first time, after its last read as an input. It holds two
        // scratch values in turn and finally the complement of ac.
        this.state.S = this.state.ac | this.state.S;
        this.state.S ^= this.state.ay;
        this.state.aV ^= this.state.S;
        this.state.S = this.state.ac | this.state.ay;
        this.state.S &= ~ this.state.cx;
        this.state.S ^= this.state.s;
        this.state.S |= this.state.ci;
        this.state.S ^= this.state.bk;
        this.state.cb ^= this.state.S;
        this.state.cb ^= this.state.aj;
        this.state.cb = ~ this.state.cb;
        this.state.S = ~ this.state.ac;
        this.state.bk = this.state.ay & ~ this.state.ac;
        this.state.bk ^= this.state.bX;
        this.state.bX = this.state.cx | this.state.bk;
        this.state.bX ^= this.state.aW;
        this.state.bX &= ~ this.state.ci;
        this.state.bX ^= this.state.M;
        this.state.bk &= ~ this.state.cx;
        this.state.bk ^= this.state.ck;
        this.state.bk &= ~ this.state.ci;
        this.state.bk ^= this.state.cz;
        this.state.cz = this.state.bf & ~ this.state.ac;
        this.state.cz ^= this.state.ag;
        this.state.cg ^= this.state.cz;
        this.state.cg |= this.state.ci;
        this.state.cg ^= this.state.aS;
        this.state.cg |= this.state.X;
        this.state.cg ^= this.state.bX;
        // j receives a second contribution here; its earlier XOR drove the aL group. br and bz
        // below also take second contributions, and bz is then complemented.
        this.state.j ^= this.state.cg;
        this.state.cx = this.state.cz & ~ this.state.cx;
        this.state.cx ^= this.state.av;
        this.state.cr ^= this.state.cx;
        this.state.cr &= ~ this.state.X;
        this.state.cr ^= this.state.bk;
        this.state.br ^= this.state.cr;
        this.state.ay = this.state.ac | this.state.ay;
        this.state.ay ^= this.state.bf;
        this.state.bt ^= this.state.ay;
        this.state.bt &= ~ this.state.ci;
        this.state.bt ^= this.state.aV;
        this.state.bt |= this.state.X;
        this.state.bt ^= this.state.Y;
        this.state.bz ^= this.state.bt;
        this.state.bz = ~ this.state.bz;
        // cB still holds aj | aW at this point. p and F now shape it into n, which is folded into
        // G.
        this.state.cB |= this.state.p;
        this.state.cB &= ~ this.state.F;
        this.state.cB ^= this.state.aU;
        this.state.n ^= this.state.cB;
        this.state.G ^= this.state.n;
        // G selects among cL, bH, bW, cd, aZ, aI, ah, ak, q, bV and aX. The results are folded
        // into L, aL, aF, bH, P, ap, aG and aX, and aF, bH and aX are complemented.
        this.state.cL |= this.state.G;
        this.state.cL ^= this.state.bT;
        this.state.L ^= this.state.cL;
        this.state.bH = this.state.G & ~ this.state.bH;
        this.state.bH ^= this.state.g;
        this.state.bH = this.state.ci & ~ this.state.bH;
        this.state.bW &= this.state.G;
        this.state.bW ^= this.state.aB;
        this.state.bW &= ~ this.state.ci;
        this.state.cd &= this.state.G;
        this.state.cd |= this.state.ci;
        this.state.aZ |= this.state.G;
        this.state.aZ ^= this.state.cn;
        this.state.aL ^= this.state.aZ;
        this.state.aI = this.state.G & ~ this.state.aI;
        this.state.aI ^= this.state.d;
        this.state.bW ^= this.state.aI;
        this.state.aF ^= this.state.bW;
        this.state.aF = ~ this.state.aF;
        this.state.bH ^= this.state.aI;
        this.state.bH ^= this.state.F;
        this.state.bH = ~ this.state.bH;
        this.state.ah &= this.state.G;
        this.state.ah ^= this.state.cD;
        this.state.cd ^= this.state.ah;
        this.state.P ^= this.state.cd;
        this.state.ak &= ~ this.state.G;
        this.state.ak ^= this.state.cH;
        this.state.ap ^= this.state.ak;
        this.state.q = this.state.G & ~ this.state.q;
        this.state.q ^= this.state.by;
        // ci = q & ~ci reads the ci updated in the br group, long after the opening steps stopped
        // using its entry value.
        this.state.ci = this.state.q & ~ this.state.ci;
        this.state.bV = this.state.G & ~ this.state.bV;
        this.state.bV ^= this.state.aC;
        this.state.ci ^= this.state.bV;
        this.state.aG ^= this.state.ci;
        this.state.aX &= ~ this.state.G;
        this.state.aX ^= this.state.at;
        this.state.aX ^= this.state.p;
        this.state.aX = ~ this.state.aX;
        // cp, cE, F and p are first overwritten in these steps, so their uses as masks above all
        // saw their entry values. F = cE & ~F reads F's entry value one last time.
        this.state.cp = this.state.aj & this.state.cp;
        this.state.cp ^= this.state.cE;
        this.state.cE = this.state.cp & ~ this.state.p;
        this.state.cE ^= this.state.bG;
        this.state.F = this.state.cE & ~ this.state.F;
        this.state.cp = this.state.p | this.state.cp;
        this.state.cp ^= this.state.U;
        this.state.F ^= this.state.cp;
        this.state.aN ^= this.state.F;
        // bK absorbs aN and is the last selector. It is paired with bs, be, aP, u, m, cc and e,
        // and among its results ci and U end in l and aT.
        this.state.bK ^= this.state.aN;
        this.state.aN = this.state.be & ~ this.state.bK;
        this.state.aR = this.state.aR & ~ this.state.bK;
        this.state.aR ^= this.state.u;
        this.state.aR = this.state.aR & this.state.bs;
        this.state.F = this.state.aP & this.state.bK;
        this.state.cp = this.state.F & ~ this.state.bs;
        this.state.cp = this.state.be & this.state.cp;
        this.state.cp = this.state.bC & ~ this.state.cp;
        this.state.U = this.state.C & ~ this.state.bK;
        this.state.U ^= this.state.u;
        // p = bs | bK, cE keeps the part of p outside be, and then p widens to include be.
        this.state.p = this.state.bs | this.state.bK;
        this.state.cE = this.state.p & ~ this.state.be;
        this.state.p = this.state.p | this.state.be;
        this.state.bG = this.state.u & ~ this.state.bK;
        this.state.bG ^= this.state.ar;
        this.state.bG = this.state.bs & ~ this.state.bG;
        this.state.aj = this.state.m & ~ this.state.bK;
        this.state.aj = this.state.u ^ this.state.aj;
        this.state.aj = this.state.bs | this.state.aj;
        this.state.aj ^= this.state.cc;
        this.state.aj = this.state.e & ~this.state.aj;
        this.state.at = this.state.bK | this.state.u;
        this.state.at ^= this.state.cc;
        this.state.ci = this.state.at & ~ this.state.bs;
        this.state.ci ^= this.state.U;
        this.state.aR ^= this.state.at;
        this.state.aj ^= this.state.aR;
        this.state.aR = this.state.aP & ~ this.state.bK;
        this.state.at = this.state.aR & ~ this.state.bs;
        this.state.at ^= this.state.F;
        this.state.aN ^= this.state.at;
        this.state.at = this.state.be & this.state.aR;
        this.state.U = this.state.aR & ~ this.state.bs;
        this.state.cC ^= this.state.U;
        this.state.cC = this.state.bC & this.state.cC;
        this.state.cC ^= this.state.cE;
        this.state.cC &= ~ this.state.am;
        this.state.aR ^= this.state.bs;
        this.state.aR ^= this.state.be;
        this.state.cE = this.state.bK | this.state.cc;
        this.state.cE ^= this.state.u;
        this.state.U = this.state.bK | this.state.u;
        this.state.U ^= this.state.K;
        this.state.U &= ~ this.state.bs;
        this.state.bV = this.state.bK | this.state.m;
        this.state.bV ^= this.state.u;
        this.state.bV = this.state.bs & ~ this.state.bV;
        this.state.bV ^= this.state.cc;
        this.state.bV = this.state.e & this.state.bV;
        this.state.aC = this.state.bK & ~ this.state.bs;
        this.state.aC = this.state.F ^ this.state.aC;
        // K still holds u & ~m from the m block. Removing bK's bits and forcing bs gives the term
        // XORed with cE.
        this.state.K &= ~ this.state.bK;
        this.state.K |= this.state.bs;
        this.state.K ^= this.state.cE;
        this.state.bV ^= this.state.K;
        this.state.cc = this.state.bK | this.state.cc;
        this.state.cc ^= this.state.m;
        this.state.U ^= this.state.cc;
        this.state.U = this.state.e & this.state.U;
        this.state.U ^= this.state.ci;
        // U, built through e and cc, is split by bu: ci = (U & bu) ^ aj goes to l, and (U | bu) ^
        // aj goes to aT. U's value must be used for ci before the OR changes it.
        this.state.ci = this.state.U & this.state.bu;
        this.state.ci ^= this.state.aj;
        this.state.l ^= this.state.ci;
        this.state.U |= this.state.bu;
        this.state.U ^= this.state.aj;
        this.state.aT ^= this.state.U;
        this.state.bG = this.state.cc ^ this.state.bG;
        this.state.bG = this.state.e & ~ this.state.bG;
        // cc and U take their last values from bs and bK, and U ends as the complement of bK.
        this.state.cc = this.state.bs | this.state.bK;
        this.state.U = ~ this.state.bK;
    }
}
