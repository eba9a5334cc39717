/*
 * Holds the table that pairs each entry type with its singleton encoder, plus a byte-array
 * pass-through function selected by a numeric kind. registerMappings is the main path: a caller
 * hands it a ConfigBuilder and it makes 200 registerEncoder calls. Each call reads an encoder's
 * INSTANCE field, so the first touch runs that encoder's static descriptor setup. Two instances
 * exist: INSTANCE, built eagerly with kind 1, and sharedInstance, built lazily with kind 0 by
 * initSharedInstance. Neither apply nor registerMappings changes any field, and registerMappings
 * ignores kind, so both instances register the same pairs.
 */
package app.mlkit.internal;

/**
 * Only apply carries the ConfigModule override; registerMappings is an ordinary public method that
 * nothing in this class calls.
 */
public final class ClassMapRegistry implements modules.ConfigModule {

    /**
     * Null until initSharedInstance runs. This class never replaces it afterwards, because that
     * method assigns only while the field is still null.
     */
    public static ClassMapRegistry sharedInstance;
    /**
     * Created during class initialization with kind 1. It therefore exists before any caller can
     * read it, independently of sharedInstance.
     */
    public static final ClassMapRegistry INSTANCE = new ClassMapRegistry(1);
    /**
     * Selects the branch taken in apply. It is set once in the constructor and is final, so an
     * instance's behavior never changes. Values other than 0 and 1 reach the default branch.
     */
    public final int kind;

    /**
     * Any int is accepted without a range check, since apply's default branch covers every value
     * outside 0 and 1.
     */
    public ClassMapRegistry(int i10) {
        this.kind = i10;
    }

    // Creates the shared instance on first use.
    public static synchronized void initSharedInstance() {
        // The null check runs under the class lock taken by a synchronized static method. Two
        // threads calling at once still create a single kind-0 instance, and later calls return
        // without allocating.
        if (sharedInstance == null) {
            sharedInstance = new ClassMapRegistry(0);
        }
    }

    @Override // modules.ConfigModule
    public final Object apply(Object obj) {
        // All three branches perform the same cast, so kind 0, kind 1 and any other kind give
        // identical results; kind 7, for example, falls to default and still returns the array it
        // was given.
        switch (this.kind) {
            case 0:
                return (byte[]) obj;
            case 1:
                return (byte[]) obj;
            default:
                return (byte[]) obj;
        }
    }

    /**
     * Registers each entry type with its encoder, one registerEncoder call per type, 200 in all.
     * It reads no fields of this instance. Encoders are shared singletons, so calling it on
     * several builders hands every builder the same encoder objects.
     */
    public final void registerMappings(encoderconfig.ConfigBuilder configBuilder) {
        // Lines run roughly alphabetically in two passes, Alder through Zephyr and then Acorn
        // through Sand. ClearMinusOneEntry sits among the M names and HeightClass among the C
        // names, so find a type by searching for its name rather than by its position.
        configBuilder.registerEncoder(AlderEntry.class, AlderEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BadgerEntry.class, BadgerEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BeechEntry.class, BeechEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BisonEntry.class, BisonEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BriarEntry.class, BriarEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BrambleEntry.class, BrambleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CabinEntry.class, CabinEntryEncoder.INSTANCE);
        // CaribouEntry is an empty abstract class; its class object serves only as the lookup key
        // for CaribouEntryEncoder.
        configBuilder.registerEncoder(CaribouEntry.class, CaribouEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CardinalEntry.class, CardinalEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CatkinEntry.class, CatkinEntryEncoder.INSTANCE);
        // CedarEntry, like the other empty abstract Entry types, contributes nothing but its Class
        // object as the key.
        configBuilder.registerEncoder(CedarEntry.class, CedarEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ChicoryEntry.class, ChicoryEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CitrusEntry.class, CitrusEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CliffEntry.class, CliffEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CloverEntry.class, CloverEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CometEntry.class, CometEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CondorEntry.class, CondorEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CopperEntry.class, CopperEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CoralEntry.class, CoralEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CottonEntry.class, CottonEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CraterEntry.class, CraterEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CrestEntry.class, CrestEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CrystalEntry.class, CrystalEntryEncoder.INSTANCE);
        // Reading CoveEntryEncoder.INSTANCE here initializes that class on first use, which builds
        // its descriptor chain for tags 1 and 2 before the encoder is registered.
        configBuilder.registerEncoder(CoveEntry.class, CoveEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DeltaEntry.class, DeltaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DesertEntry.class, DesertEntryEncoder.INSTANCE);
        // DahliaEntryEncoder's static block nests descriptors for tags 1 through 5, built when
        // this line first touches INSTANCE.
        configBuilder.registerEncoder(DahliaEntry.class, DahliaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DomeEntry.class, DomeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DuneEntry.class, DuneEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(EagleEntry.class, EagleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(EgretEntry.class, EgretEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(EmberEntry.class, EmberEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FalconEntry.class, FalconEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FeatherEntry.class, FeatherEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FernEntry.class, FernEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FallsEntry.class, FallsEntryEncoder.INSTANCE);
        // FinchEntry is an empty abstract key for FinchEntryEncoder.
        configBuilder.registerEncoder(FinchEntry.class, FinchEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ForestEntry.class, ForestEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FountainEntry.class, FountainEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FoxgloveEntry.class, FoxgloveEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GannetEntry.class, GannetEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GardeniaEntry.class, GardeniaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GarnetEntry.class, GarnetEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GlacierEntry.class, GlacierEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GraniteEntry.class, GraniteEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GroveEntry.class, GroveEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HarborEntry.class, HarborEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HazelEntry.class, HazelEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HeatherEntry.class, HeatherEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HeronEntry.class, HeronEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HollowEntry.class, HollowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HornbeamEntry.class, HornbeamEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(IbisEntry.class, IbisEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(IvoryEntry.class, IvoryEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(JasperEntry.class, JasperEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(JettyEntry.class, JettyEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(JuniperEntry.class, JuniperEntryEncoder.INSTANCE);
        // KestrelEntryEncoder's static block nests descriptors for tags 1 through 4.
        configBuilder.registerEncoder(KestrelEntry.class, KestrelEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LagoonEntry.class, LagoonEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LapwingEntry.class, LapwingEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LarchEntry.class, LarchEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LarkspurEntry.class, LarkspurEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LaurelEntry.class, LaurelEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LedgeEntry.class, LedgeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LichenEntry.class, LichenEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LotusEntry.class, LotusEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MallowEntry.class, MallowEntryEncoder.INSTANCE);
        // The only pairing whose encoder name drops the Entry suffix: ClearMinusOneEntry maps to
        // ClearMinusOneEncoder, whose static block nests six tags, 1 through 6.
        configBuilder.registerEncoder(ClearMinusOneEntry.class, ClearMinusOneEncoder.INSTANCE);
        configBuilder.registerEncoder(MapleEntry.class, MapleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MarbleEntry.class, MarbleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MeadowEntry.class, MeadowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MeteorEntry.class, MeteorEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MinnowEntry.class, MinnowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MosaicEntry.class, MosaicEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(NettleEntry.class, NettleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(NectarEntry.class, NectarEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OasisEntry.class, OasisEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ObsidianEntry.class, ObsidianEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OtterEntry.class, OtterEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OrchidEntry.class, OrchidEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OspreyEntry.class, OspreyEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PebbleEntry.class, PebbleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PelicanEntry.class, PelicanEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PepperEntry.class, PepperEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PetalEntry.class, PetalEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PineEntry.class, PineEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PlanetEntry.class, PlanetEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PlateauEntry.class, PlateauEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PrairieEntry.class, PrairieEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PrimroseEntry.class, PrimroseEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(QuarryEntry.class, QuarryEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(QuartzEntry.class, QuartzEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(QuailEntry.class, QuailEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RadishEntry.class, RadishEntryEncoder.INSTANCE);
        // RowanEntry is an empty abstract key, paired with RowanEntryEncoder.
        configBuilder.registerEncoder(RowanEntry.class, RowanEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RavenEntry.class, RavenEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ReefEntry.class, ReefEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RidgeEntry.class, RidgeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RiverEntry.class, RiverEntryEncoder.INSTANCE);
        // RobinEntryEncoder builds a two-level descriptor chain, tags 1 and 2.
        configBuilder.registerEncoder(RobinEntry.class, RobinEntryEncoder.INSTANCE);
        // SaffronEntryEncoder builds a single descriptor with tag 1.
        configBuilder.registerEncoder(SaffronEntry.class, SaffronEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SageEntry.class, SageEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SapphireEntry.class, SapphireEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SavannaEntry.class, SavannaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SequoiaEntry.class, SequoiaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ShaleEntry.class, ShaleEntryEncoder.INSTANCE);
        // ShoreEntry is an empty abstract key, matched with an encoder whose static block covers
        // tags 1 and 2.
        configBuilder.registerEncoder(ShoreEntry.class, ShoreEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SierraEntry.class, SierraEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SilverEntry.class, SilverEntryEncoder.INSTANCE);
        // SlateEntryEncoder's static block nests descriptors for tags 1 through 4.
        configBuilder.registerEncoder(SlateEntry.class, SlateEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SparrowEntry.class, SparrowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SpruceEntry.class, SpruceEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SummitEntry.class, SummitEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SunflowerEntry.class, SunflowerEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(SwallowEntry.class, SwallowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(TamarindEntry.class, TamarindEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ThistleEntry.class, ThistleEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ThrushEntry.class, ThrushEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(TealEntry.class, TealEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(TernEntry.class, TernEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(TopazEntry.class, TopazEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(TulipEntry.class, TulipEntryEncoder.INSTANCE);
        // TundraEntryEncoder's static block nests descriptors for tags 1 through 3.
        configBuilder.registerEncoder(TundraEntry.class, TundraEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ValleyEntry.class, ValleyEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(VetchEntry.class, VetchEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(VioletEntry.class, VioletEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(VolcanoEntry.class, VolcanoEntryEncoder.INSTANCE);
        // WalnutEntry is an empty abstract key; WalnutEntryEncoder builds a single descriptor with
        // tag 1 when first touched here.
        configBuilder.registerEncoder(WalnutEntry.class, WalnutEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(WillowEntry.class, WillowEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ZephyrEntry.class, ZephyrEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AcornEntry.class, AcornEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AlmondEntry.class, AlmondEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AmberEntry.class, AmberEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ApricotEntry.class, ApricotEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AspenEntry.class, AspenEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AuroraEntry.class, AuroraEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(AvalancheEntry.class, AvalancheEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BambooEntry.class, BambooEntryEncoder.INSTANCE);
        // BasaltEntry and BayEntry on the next line are empty abstract keys; only their Class
        // objects are used.
        configBuilder.registerEncoder(BasaltEntry.class, BasaltEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BayEntry.class, BayEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BirchEntry.class, BirchEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BlossomEntry.class, BlossomEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BoulderEntry.class, BoulderEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BreezeEntry.class, BreezeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(BrookEntry.class, BrookEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ButteEntry.class, ButteEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CactusEntry.class, CactusEntryEncoder.INSTANCE);
        // CanyonEntryEncoder builds one descriptor, tag 1.
        configBuilder.registerEncoder(CanyonEntry.class, CanyonEntryEncoder.INSTANCE);
        // CascadeEntryEncoder builds a two-level chain, tags 1 and 2.
        configBuilder.registerEncoder(CascadeEntry.class, CascadeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CavernEntry.class, CavernEntryEncoder.INSTANCE);
        // HeightClass is the other key without the Entry suffix, paired with HeightClassEncoder.
        // It is an empty abstract class like the Entry types.
        configBuilder.registerEncoder(HeightClass.class, HeightClassEncoder.INSTANCE);
        configBuilder.registerEncoder(CherryEntry.class, CherryEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ChestnutEntry.class, ChestnutEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CinderEntry.class, CinderEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(ClematisEntry.class, ClematisEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CobaltEntry.class, CobaltEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(CypressEntry.class, CypressEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DaisyEntry.class, DaisyEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DawnEntry.class, DawnEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(DuskEntry.class, DuskEntryEncoder.INSTANCE);
        // ElmEntry is an empty abstract key for ElmEntryEncoder.
        configBuilder.registerEncoder(ElmEntry.class, ElmEntryEncoder.INSTANCE);
        // EstuaryEntryEncoder nests descriptors for tags 1 through 4.
        configBuilder.registerEncoder(EstuaryEntry.class, EstuaryEntryEncoder.INSTANCE);
        // FjordEntryEncoder also nests descriptors for tags 1 through 4.
        configBuilder.registerEncoder(FjordEntry.class, FjordEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(FlintEntry.class, FlintEntryEncoder.INSTANCE);
        // GaleEntry is an empty abstract key for GaleEntryEncoder.
        configBuilder.registerEncoder(GaleEntry.class, GaleEntryEncoder.INSTANCE);
        // GeyserEntryEncoder builds a single descriptor, tag 1.
        configBuilder.registerEncoder(GeyserEntry.class, GeyserEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GingerEntry.class, GingerEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GladeEntry.class, GladeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GorgeEntry.class, GorgeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(GulfEntry.class, GulfEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HawthornEntry.class, HawthornEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HeathEntry.class, HeathEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(HemlockEntry.class, HemlockEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(IrisEntry.class, IrisEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(JadeEntry.class, JadeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(KelpEntry.class, KelpEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LakeEntry.class, LakeEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LavaEntry.class, LavaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LilacEntry.class, LilacEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(LindenEntry.class, LindenEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MagnoliaEntry.class, MagnoliaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MangoEntry.class, MangoEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MarshEntry.class, MarshEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MesaEntry.class, MesaEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MistEntry.class, MistEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(MossEntry.class, MossEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(NutmegEntry.class, NutmegEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OakEntry.class, OakEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OliveEntry.class, OliveEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OnyxEntry.class, OnyxEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(OpalEntry.class, OpalEntryEncoder.INSTANCE);
        // OrchardEntryEncoder builds a two-level chain, tags 1 and 2.
        configBuilder.registerEncoder(OrchardEntry.class, OrchardEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PeakEntry.class, PeakEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PearlEntry.class, PearlEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PlumEntry.class, PlumEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(PoplarEntry.class, PoplarEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RainEntry.class, RainEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RoseEntry.class, RoseEntryEncoder.INSTANCE);
        configBuilder.registerEncoder(RubyEntry.class, RubyEntryEncoder.INSTANCE);
        // No loop or lookup discovers encoders, so a type missing from this list of calls never
        // gets registered by this method.
        configBuilder.registerEncoder(SandEntry.class, SandEntryEncoder.INSTANCE);
    }
}
