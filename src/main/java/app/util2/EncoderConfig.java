/*
 * Supplies a fixed type-to-encoder table to a ConfigBuilder and serves as a byte-array
 * pass-through in apply. Instances differ only in value: FIRST, SECOND and THIRD are built eagerly
 * with 1, 2 and 3, and getDefault lazily stores one with 0 in instance. configure ignores value
 * and registers the same table on every call, so any instance gives the same registrations. apply
 * reads value, but both of its branches return the input cast to byte[], so every instance
 * converts alike. configure and apply share no state.
 */
package app.util2;

import app.config.ConfigModule;
import app.registry.ConfigBuilder;

public final class EncoderConfig implements ConfigModule {
   /**
    * Static initializers run in textual order, so FIRST is built, instance stays at its default
    * null, and then SECOND and THIRD follow, all when the class is first initialized.
    */
   public static final EncoderConfig FIRST = new EncoderConfig(1);
   /**
    * Public and mutable. Within this class only getDefault assigns it, so it reads null until
    * getDefault has run at least once.
    */
   public static EncoderConfig instance;
   public static final EncoderConfig SECOND = new EncoderConfig(2);
   public static final EncoderConfig THIRD = new EncoderConfig(3);
   /**
    * Only apply reads this and configure never looks at it. The constants therefore differ only in
    * which apply branch they take, and both branches return the same thing.
    */
   public final int value;

   /**
    * Accepts any int. Every value other than 2, such as 0, 1 or 3, lands in the default branch of
    * apply.
    */
   public EncoderConfig(int value) {
      this.value = value;
   }

   /**
    * Being static synchronized, it locks EncoderConfig.class, so concurrent first calls create a
    * single value-0 instance, and later calls find instance set and change nothing. It returns
    * void, so callers must call it and then read instance.
    */
   public static synchronized void getDefault() {
      if (instance == null) {
         instance = new EncoderConfig(0);
      }
   }

   /**
    * Makes 234 unconditional registerEncoder calls, one per line, in a fixed order that never
    * depends on value. What happens when configure runs twice is up to ConfigBuilder. Most lines
    * pair a type with an encoder named after it, such as MetadataBundle with
    * MetadataBundleEncoder, and the comments below mark the lines where the encoder is named
    * differently. Reading an encoder's INSTANCE here can be what first initializes that class and
    * runs its static block, as with the ChainedFieldEncoder classes.
    */
   public void configure(ConfigBuilder builder) {
      builder.registerEncoder(MetadataBundle.class, MetadataBundleEncoder.INSTANCE);
      builder.registerEncoder(HeaderRecord.class, HeaderRecordEncoder.INSTANCE);
      builder.registerEncoder(EdgeEffectCompat.class, EdgeEffectCompatEncoder.INSTANCE);
      builder.registerEncoder(LogMessage4.class, LogMessage4Encoder.INSTANCE);
      // LogMessage5 gets ChainedFieldEncoder5, whose static block builds a nine-level chain tagged
      // 1 through 9. If that class is not yet initialized, this read of INSTANCE runs it.
      builder.registerEncoder(LogMessage5.class, ChainedFieldEncoder5.INSTANCE);
      builder.registerEncoder(LogMessage6.class, LogMessage6Encoder.INSTANCE);
      builder.registerEncoder(LogMessage7.class, LogMessage7Encoder.INSTANCE);
      builder.registerEncoder(LogMessage8.class, LogMessage8Encoder.INSTANCE);
      builder.registerEncoder(LogMessage9.class, LogMessage9Encoder.INSTANCE);
      builder.registerEncoder(LogMessage10.class, LogMessage10Encoder.INSTANCE);
      builder.registerEncoder(LogMessage11.class, LogMessage11Encoder.INSTANCE);
      builder.registerEncoder(LogMessage12.class, LogMessage12Encoder.INSTANCE);
      builder.registerEncoder(LogMessage13.class, LogMessage13Encoder.INSTANCE);
      builder.registerEncoder(LogMessage14.class, LogMessage14Encoder.INSTANCE);
      builder.registerEncoder(LogMessage15.class, LogMessage15Encoder.INSTANCE);
      builder.registerEncoder(LogMessage16.class, LogMessage16Encoder.INSTANCE);
      builder.registerEncoder(LogMessage17.class, LogMessage17Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseF.class, MarkerBaseFEncoder.INSTANCE);
      // MarkerBaseI gets ChainedFieldEncoder8, whose chain starts at tag 3 instead of 1 and runs
      // 3, 4, 5.
      builder.registerEncoder(MarkerBaseI.class, ChainedFieldEncoder8.INSTANCE);
      builder.registerEncoder(LogMessage20.class, LogMessage20Encoder.INSTANCE);
      builder.registerEncoder(LogMessage21.class, LogMessage21Encoder.INSTANCE);
      builder.registerEncoder(LogMessage22.class, LogMessage22Encoder.INSTANCE);
      builder.registerEncoder(UriUtils.class, UriUtilsEncoder.INSTANCE);
      builder.registerEncoder(LogMessage24.class, LogMessage24Encoder.INSTANCE);
      builder.registerEncoder(LogMessage25.class, LogMessage25Encoder.INSTANCE);
      builder.registerEncoder(LogMessage26.class, LogMessage26Encoder.INSTANCE);
      builder.registerEncoder(LogMessage27.class, LogMessage27Encoder.INSTANCE);
      // MarkerD here, LogMessage29 on the next line and HtmlNodeUtils three lines down take
      // SpanEncoderOne, Nine and Eight rather than type-named encoders. The numbers in SpanEncoder
      // names do not follow registration order anywhere in this method.
      builder.registerEncoder(MarkerD.class, SpanEncoderOne.INSTANCE);
      builder.registerEncoder(LogMessage29.class, SpanEncoderNine.INSTANCE);
      builder.registerEncoder(LogMessage30.class, LogMessage30Encoder.INSTANCE);
      builder.registerEncoder(LogMessage31.class, LogMessage31Encoder.INSTANCE);
      builder.registerEncoder(HtmlNodeUtils.class, SpanEncoderEight.INSTANCE);
      builder.registerEncoder(LogMessage33.class, LogMessage33Encoder.INSTANCE);
      builder.registerEncoder(LogMessage34.class, LogMessage34Encoder.INSTANCE);
      builder.registerEncoder(LogMessage35.class, LogMessage35Encoder.INSTANCE);
      builder.registerEncoder(LogMessage36.class, LogMessage36Encoder.INSTANCE);
      builder.registerEncoder(LogMessage37.class, LogMessage37Encoder.INSTANCE);
      builder.registerEncoder(LogMessage38.class, LogMessage38Encoder.INSTANCE);
      builder.registerEncoder(LogMessage39.class, LogMessage39Encoder.INSTANCE);
      builder.registerEncoder(LogMessage40.class, LogMessage40Encoder.INSTANCE);
      builder.registerEncoder(LogMessage41.class, LogMessage41Encoder.INSTANCE);
      builder.registerEncoder(Labeled.class, LabeledEncoder.INSTANCE);
      builder.registerEncoder(LogMessage43.class, LogMessage43Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseM.class, MarkerBaseMEncoder.INSTANCE);
      builder.registerEncoder(LogMessage45.class, LogMessage45Encoder.INSTANCE);
      builder.registerEncoder(LogMessage46.class, LogMessage46Encoder.INSTANCE);
      builder.registerEncoder(LogMessage47.class, LogMessage47Encoder.INSTANCE);
      builder.registerEncoder(XmlAttributes.class, XmlAttributesEncoder.INSTANCE);
      builder.registerEncoder(LogMessage49.class, LogMessage49Encoder.INSTANCE);
      // ByteArrays gets ChainedFieldEncoder3, whose chain has three levels tagged 1 to 3, the same
      // shape as ChainedFieldEncoder1, 4 and G2.
      builder.registerEncoder(ByteArrays.class, ChainedFieldEncoder3.INSTANCE);
      builder.registerEncoder(LogMessage51.class, LogMessage51Encoder.INSTANCE);
      builder.registerEncoder(Bytes.class, BytesEncoder.INSTANCE);
      builder.registerEncoder(LogMessage53.class, LogMessage53Encoder.INSTANCE);
      builder.registerEncoder(LogMessage54.class, LogMessage54Encoder.INSTANCE);
      builder.registerEncoder(LogMessage55.class, LogMessage55Encoder.INSTANCE);
      builder.registerEncoder(RequestKt.class, RequestKtEncoder.INSTANCE);
      builder.registerEncoder(LogMessage57.class, LogMessage57Encoder.INSTANCE);
      builder.registerEncoder(LogMessage58.class, LogMessage58Encoder.INSTANCE);
      builder.registerEncoder(LogMessage59.class, LogMessage59Encoder.INSTANCE);
      builder.registerEncoder(LogMessage60.class, LogMessage60Encoder.INSTANCE);
      builder.registerEncoder(LogMessage61.class, LogMessage61Encoder.INSTANCE);
      // FadeVisibilityKt here and AnimatedVisibilityScaleUpdate on the next line use
      // ChainedFieldEncoder1 and ChainedFieldEncoderG1, chains of three and four levels. The G1
      // chain matches ChainedFieldEncoder7 in shape.
      builder.registerEncoder(FadeVisibilityKt.class, ChainedFieldEncoder1.INSTANCE);
      builder.registerEncoder(AnimatedVisibilityScaleUpdate.class, ChainedFieldEncoderG1.INSTANCE);
      builder.registerEncoder(LogMessage64.class, LogMessage64Encoder.INSTANCE);
      builder.registerEncoder(LenientFormatter.class, LenientFormatterEncoder.INSTANCE);
      builder.registerEncoder(Equal.class, EqualEncoder.INSTANCE);
      builder.registerEncoder(LogMessage67.class, LogMessage67Encoder.INSTANCE);
      builder.registerEncoder(ArticleNodeHelper.class, ArticleNodeHelperEncoder.INSTANCE);
      builder.registerEncoder(IconAction.class, IconActionEncoder.INSTANCE);
      builder.registerEncoder(CloseAction.class, CloseActionEncoder.INSTANCE);
      builder.registerEncoder(Repository.class, RepositoryEncoder.INSTANCE);
      builder.registerEncoder(HandlerProvider.class, HandlerProviderEncoder.INSTANCE);
      builder.registerEncoder(PreferenceReaders.class, PreferenceReadersEncoder.INSTANCE);
      // AlertData gets ChainedFieldEncoder2, a five-level chain tagged 1 through 5.
      builder.registerEncoder(AlertData.class, ChainedFieldEncoder2.INSTANCE);
      builder.registerEncoder(LogMessage75.class, LogMessage75Encoder.INSTANCE);
      builder.registerEncoder(LogMessage76.class, LogMessage76Encoder.INSTANCE);
      // Strings gets ChainedFieldEncoderG2, three levels tagged 1 to 3.
      builder.registerEncoder(Strings.class, ChainedFieldEncoderG2.INSTANCE);
      builder.registerEncoder(NullSafeEquals.class, NullSafeEqualsEncoder.INSTANCE);
      builder.registerEncoder(PickerKt.class, PickerKtEncoder.INSTANCE);
      builder.registerEncoder(RequestFactory.class, RequestFactoryEncoder.INSTANCE);
      builder.registerEncoder(LogMessage81.class, LogMessage81Encoder.INSTANCE);
      builder.registerEncoder(LogMessage82.class, LogMessage82Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseH.class, MarkerBaseHEncoder.INSTANCE);
      builder.registerEncoder(LogMessage84.class, LogMessage84Encoder.INSTANCE);
      builder.registerEncoder(LogMessage85.class, LogMessage85Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseO.class, MarkerBaseOEncoder.INSTANCE);
      builder.registerEncoder(MarkerBaseK.class, MarkerBaseKEncoder.INSTANCE);
      // LogMessage88, 89 and 90 take SpanEncoderTwo, ChainRegistrarDepth1B and
      // ChainedFieldEncoderA in turn. The last of these builds a two-level chain tagged 1 and 2.
      builder.registerEncoder(LogMessage88.class, SpanEncoderTwo.INSTANCE);
      builder.registerEncoder(LogMessage89.class, ChainRegistrarDepth1B.INSTANCE);
      builder.registerEncoder(LogMessage90.class, ChainedFieldEncoderA.INSTANCE);
      builder.registerEncoder(LogMessage91.class, LogMessage91Encoder.INSTANCE);
      // MarkerC gets NullEncoder, whose static block and encode have the same shape as
      // ChainedFieldEncoder9 and ChainedFieldEncoderA: two levels tagged 1 and 2.
      builder.registerEncoder(MarkerC.class, NullEncoder.INSTANCE);
      builder.registerEncoder(LogMessage93.class, LogMessage93Encoder.INSTANCE);
      builder.registerEncoder(RssParserKt.class, RssParserKtEncoder.INSTANCE);
      builder.registerEncoder(CallableChecks.class, CallableChecksEncoder.INSTANCE);
      builder.registerEncoder(LogMessage96.class, LogMessage96Encoder.INSTANCE);
      builder.registerEncoder(LogMessage97.class, LogMessage97Encoder.INSTANCE);
      builder.registerEncoder(LogMessage98.class, LogMessage98Encoder.INSTANCE);
      builder.registerEncoder(LogMessage99.class, LogMessage99Encoder.INSTANCE);
      builder.registerEncoder(ClassDataKt.class, ClassDataKtEncoder.INSTANCE);
      builder.registerEncoder(SignatureKt.class, SignatureKtEncoder.INSTANCE);
      builder.registerEncoder(TypeMappingKt.class, TypeMappingKtEncoder.INSTANCE);
      builder.registerEncoder(InternalNameKt.class, InternalNameKtEncoder.INSTANCE);
      builder.registerEncoder(LogMessage104.class, LogMessage104Encoder.INSTANCE);
      // SpeakTask here and LogMessage106 on the next line take ChainRegistrarDepth2A and
      // ChainRegistrarDepth7 rather than type-named encoders.
      builder.registerEncoder(SpeakTask.class, ChainRegistrarDepth2A.INSTANCE);
      builder.registerEncoder(LogMessage106.class, ChainRegistrarDepth7.INSTANCE);
      builder.registerEncoder(LogMessage107.class, LogMessage107Encoder.INSTANCE);
      builder.registerEncoder(MediaItemClipper.class, MediaItemClipperEncoder.INSTANCE);
      builder.registerEncoder(ContentLambda.class, ContentLambdaEncoder.INSTANCE);
      builder.registerEncoder(LogMessage110.class, LogMessage110Encoder.INSTANCE);
      builder.registerEncoder(ModelFieldSetBase.class, ModelFieldSetBaseEncoder.INSTANCE);
      builder.registerEncoder(ModelKeyBase.class, ModelKeyBaseEncoder.INSTANCE);
      builder.registerEncoder(LogMessage113.class, LogMessage113Encoder.INSTANCE);
      builder.registerEncoder(LogMessage114.class, LogMessage114Encoder.INSTANCE);
      // AtomFeedParserKt is paired with SpanEncoderSix, not with an encoder named after it.
      builder.registerEncoder(AtomFeedParserKt.class, SpanEncoderSix.INSTANCE);
      builder.registerEncoder(LogMessage116.class, LogMessage116Encoder.INSTANCE);
      builder.registerEncoder(LifecycleWaitKt.class, LifecycleWaitKtEncoder.INSTANCE);
      builder.registerEncoder(LogMessage118.class, LogMessage118Encoder.INSTANCE);
      builder.registerEncoder(LogMessage119.class, LogMessage119Encoder.INSTANCE);
      builder.registerEncoder(CredentialsKeyContinuation.class, CredentialsKeyContinuationEncoder.INSTANCE);
      // Preconditions here is the same app.util2 class whose checkIndex ImmutableArrayList.get
      // calls. It, LogMessage122 on the next line and LogMessage124 two lines below take
      // ChainRegistrarDepth2E, ChainRegistrarDepth1A and ChainRegistrarDepth2H.
      builder.registerEncoder(Preconditions.class, ChainRegistrarDepth2E.INSTANCE);
      builder.registerEncoder(LogMessage122.class, ChainRegistrarDepth1A.INSTANCE);
      builder.registerEncoder(LogMessage123.class, LogMessage123Encoder.INSTANCE);
      builder.registerEncoder(LogMessage124.class, ChainRegistrarDepth2H.INSTANCE);
      builder.registerEncoder(LogMessage125.class, LogMessage125Encoder.INSTANCE);
      builder.registerEncoder(LogMessage126.class, LogMessage126Encoder.INSTANCE);
      builder.registerEncoder(LogMessage127.class, LogMessage127Encoder.INSTANCE);
      // MarkerB takes FocusBinding9, and LogMessage129 on the next line takes SpanEncoderTwenty.
      // FocusBinding1, 10 and 11 appear further down.
      builder.registerEncoder(MarkerB.class, FocusBinding9.INSTANCE);
      builder.registerEncoder(LogMessage129.class, SpanEncoderTwenty.INSTANCE);
      builder.registerEncoder(LogMessage130.class, LogMessage130Encoder.INSTANCE);
      builder.registerEncoder(LogMessage131.class, LogMessage131Encoder.INSTANCE);
      builder.registerEncoder(LogMessage132.class, LogMessage132Encoder.INSTANCE);
      builder.registerEncoder(LogMessage133.class, LogMessage133Encoder.INSTANCE);
      builder.registerEncoder(AudioRoutingUtil.class, AudioRoutingUtilEncoder.INSTANCE);
      // SchedulerProvider gets ChainedFieldEncoder7, a four-level chain tagged 1 through 4.
      builder.registerEncoder(SchedulerProvider.class, ChainedFieldEncoder7.INSTANCE);
      builder.registerEncoder(LogMessage136.class, LogMessage136Encoder.INSTANCE);
      builder.registerEncoder(ClearMinusOneContinuation.class, ClearMinusOneContinuationEncoder.INSTANCE);
      builder.registerEncoder(ClearZeroContinuation.class, ClearZeroContinuationEncoder.INSTANCE);
      builder.registerEncoder(LogMessage139.class, LogMessage139Encoder.INSTANCE);
      builder.registerEncoder(LogMessage140.class, LogMessage140Encoder.INSTANCE);
      builder.registerEncoder(LogMessage141.class, LogMessage141Encoder.INSTANCE);
      builder.registerEncoder(ModelFieldBase.class, ModelFieldBaseEncoder.INSTANCE);
      builder.registerEncoder(LogMessage143.class, LogMessage143Encoder.INSTANCE);
      builder.registerEncoder(UriKt.class, UriKtEncoder.INSTANCE);
      builder.registerEncoder(ArticleMapper.class, ArticleMapperEncoder.INSTANCE);
      builder.registerEncoder(LogMessage146.class, LogMessage146Encoder.INSTANCE);
      builder.registerEncoder(LogMessage147.class, LogMessage147Encoder.INSTANCE);
      // LogMessage148 gets ChainedFieldEncoder6, a six-level chain tagged 1 to 6. The next two
      // lines pair CursorKt with SpanEncoderTwelve and AnnotationsKt with FocusBinding1.
      builder.registerEncoder(LogMessage148.class, ChainedFieldEncoder6.INSTANCE);
      builder.registerEncoder(CursorKt.class, SpanEncoderTwelve.INSTANCE);
      builder.registerEncoder(AnnotationsKt.class, FocusBinding1.INSTANCE);
      builder.registerEncoder(LogMessage151.class, LogMessage151Encoder.INSTANCE);
      builder.registerEncoder(LogMessage152.class, LogMessage152Encoder.INSTANCE);
      builder.registerEncoder(LogMessage153.class, LogMessage153Encoder.INSTANCE);
      builder.registerEncoder(LogMessage154.class, LogMessage154Encoder.INSTANCE);
      // LazyItemKeyFactory here, LogMessage159 four lines down and MarkerBaseN below that take
      // SpanEncoderFour, FocusBinding10 and SpanEncoderThree.
      builder.registerEncoder(LazyItemKeyFactory.class, SpanEncoderFour.INSTANCE);
      builder.registerEncoder(LogMessage156.class, LogMessage156Encoder.INSTANCE);
      builder.registerEncoder(ValidationMessages.class, ValidationMessagesEncoder.INSTANCE);
      builder.registerEncoder(LogMessage158.class, LogMessage158Encoder.INSTANCE);
      builder.registerEncoder(LogMessage159.class, FocusBinding10.INSTANCE);
      builder.registerEncoder(NavigationItem.class, NavigationItemEncoder.INSTANCE);
      builder.registerEncoder(LogMessage161.class, LogMessage161Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseN.class, SpanEncoderThree.INSTANCE);
      builder.registerEncoder(CallableUtils.class, CallableUtilsEncoder.INSTANCE);
      builder.registerEncoder(LogMessage164.class, LogMessage164Encoder.INSTANCE);
      builder.registerEncoder(LogMessage165.class, LogMessage165Encoder.INSTANCE);
      builder.registerEncoder(LogMessage166.class, LogMessage166Encoder.INSTANCE);
      builder.registerEncoder(ModelEventBase.class, ModelEventBaseEncoder.INSTANCE);
      builder.registerEncoder(ModelFieldListBase.class, ModelFieldListBaseEncoder.INSTANCE);
      builder.registerEncoder(InvokeActionKt.class, InvokeActionKtEncoder.INSTANCE);
      builder.registerEncoder(LogMessage170.class, LogMessage170Encoder.INSTANCE);
      builder.registerEncoder(LogMessage171.class, LogMessage171Encoder.INSTANCE);
      builder.registerEncoder(LogMessage172.class, LogMessage172Encoder.INSTANCE);
      builder.registerEncoder(LogMessage173.class, LogMessage173Encoder.INSTANCE);
      builder.registerEncoder(AudioSampleConverter.class, AudioSampleConverterEncoder.INSTANCE);
      builder.registerEncoder(ScrollPosition.class, ScrollPositionEncoder.INSTANCE);
      // LogMessage176 is the last SpanEncoder pairing in the table, with SpanEncoderEleven.
      builder.registerEncoder(LogMessage176.class, SpanEncoderEleven.INSTANCE);
      builder.registerEncoder(WaveConcatenator.class, WaveConcatenatorEncoder.INSTANCE);
      builder.registerEncoder(CryptoHelper.class, CryptoHelperEncoder.INSTANCE);
      builder.registerEncoder(LogMessage179.class, LogMessage179Encoder.INSTANCE);
      builder.registerEncoder(LogMessage180.class, LogMessage180Encoder.INSTANCE);
      builder.registerEncoder(LogMessage181.class, LogMessage181Encoder.INSTANCE);
      builder.registerEncoder(JobNetworkKt.class, JobNetworkKtEncoder.INSTANCE);
      builder.registerEncoder(LogMessage183.class, LogMessage183Encoder.INSTANCE);
      builder.registerEncoder(LogMessage184.class, LogMessage184Encoder.INSTANCE);
      builder.registerEncoder(LogMessage185.class, LogMessage185Encoder.INSTANCE);
      // LogMessage186 takes ChainRegistrarDepth2C rather than a type-named encoder.
      builder.registerEncoder(LogMessage186.class, ChainRegistrarDepth2C.INSTANCE);
      builder.registerEncoder(FileUtils.class, FileUtilsEncoder.INSTANCE);
      builder.registerEncoder(LogMessage188.class, LogMessage188Encoder.INSTANCE);
      builder.registerEncoder(LogMessage189.class, LogMessage189Encoder.INSTANCE);
      // TdRecord's encoder is TdEncoder, not TdRecordEncoder, so a search for the type name plus
      // Encoder will not find it.
      builder.registerEncoder(TdRecord.class, TdEncoder.INSTANCE);
      builder.registerEncoder(LogMessage191.class, LogMessage191Encoder.INSTANCE);
      builder.registerEncoder(CompressedStreams.class, CompressedStreamsEncoder.INSTANCE);
      builder.registerEncoder(LogMessage193.class, LogMessage193Encoder.INSTANCE);
      // FrameDecoder gets ChainedFieldEncoder4, a three-level chain tagged 1 to 3.
      builder.registerEncoder(FrameDecoder.class, ChainedFieldEncoder4.INSTANCE);
      builder.registerEncoder(ExifBitmapDecoder.class, ExifBitmapDecoderEncoder.INSTANCE);
      builder.registerEncoder(LogMessage196.class, LogMessage196Encoder.INSTANCE);
      builder.registerEncoder(LogMessage197.class, LogMessage197Encoder.INSTANCE);
      builder.registerEncoder(LogMessage198.class, LogMessage198Encoder.INSTANCE);
      builder.registerEncoder(LogMessage199.class, LogMessage199Encoder.INSTANCE);
      builder.registerEncoder(LogMessage200.class, LogMessage200Encoder.INSTANCE);
      builder.registerEncoder(SegmentScaleLambda.class, SegmentScaleLambdaEncoder.INSTANCE);
      // PolymorphicSerializerKt takes FocusBinding11, the last FocusBinding pairing in the table.
      builder.registerEncoder(PolymorphicSerializerKt.class, FocusBinding11.INSTANCE);
      builder.registerEncoder(LogMessage203.class, LogMessage203Encoder.INSTANCE);
      builder.registerEncoder(LogMessage204.class, LogMessage204Encoder.INSTANCE);
      builder.registerEncoder(LogMessage205.class, LogMessage205Encoder.INSTANCE);
      builder.registerEncoder(LogMessage206.class, LogMessage206Encoder.INSTANCE);
      builder.registerEncoder(TypeMappings.class, TypeMappingsEncoder.INSTANCE);
      builder.registerEncoder(LogMessage208.class, LogMessage208Encoder.INSTANCE);
      builder.registerEncoder(MarkerBaseG.class, MarkerBaseGEncoder.INSTANCE);
      builder.registerEncoder(MarkerBaseJ.class, MarkerBaseJEncoder.INSTANCE);
      builder.registerEncoder(LogMessage211.class, LogMessage211Encoder.INSTANCE);
      builder.registerEncoder(ModelTypeBase.class, ModelTypeBaseEncoder.INSTANCE);
      builder.registerEncoder(LogMessage213.class, LogMessage213Encoder.INSTANCE);
      // LogMessage214 gets ChainedFieldEncoder9, a two-level chain tagged 1 and 2.
      builder.registerEncoder(LogMessage214.class, ChainedFieldEncoder9.INSTANCE);
      builder.registerEncoder(ModelFieldMapBase.class, ModelFieldMapBaseEncoder.INSTANCE);
      builder.registerEncoder(LogMessage216.class, LogMessage216Encoder.INSTANCE);
      builder.registerEncoder(LogMessage217.class, LogMessage217Encoder.INSTANCE);
      builder.registerEncoder(LogMessage218.class, LogMessage218Encoder.INSTANCE);
      builder.registerEncoder(LogMessage219.class, LogMessage219Encoder.INSTANCE);
      builder.registerEncoder(LogMessage220.class, LogMessage220Encoder.INSTANCE);
      builder.registerEncoder(LogMessage221.class, LogMessage221Encoder.INSTANCE);
      builder.registerEncoder(LogMessage222.class, LogMessage222Encoder.INSTANCE);
      // LogMessage223 and LogMessage224 share SharedMessageEncoder through two constants that run
      // against line order: SECOND here, FIRST on the next line. Keep each constant with its type
      // when reordering.
      builder.registerEncoder(LogMessage223.class, SharedMessageEncoder.SECOND);
      builder.registerEncoder(LogMessage224.class, SharedMessageEncoder.FIRST);
      builder.registerEncoder(LogMessage225.class, LogMessage225Encoder.INSTANCE);
      builder.registerEncoder(LogMessage226.class, LogMessage226Encoder.INSTANCE);
      // LogMessage227 takes ChainRegistrarDepth5. LogMessage232, further down, takes
      // ChainRegistrarDepth2D, the last ChainRegistrarDepth pairing.
      builder.registerEncoder(LogMessage227.class, ChainRegistrarDepth5.INSTANCE);
      builder.registerEncoder(MarkerA.class, MarkerAEncoder.INSTANCE);
      builder.registerEncoder(LogMessage229.class, LogMessage229Encoder.INSTANCE);
      builder.registerEncoder(MarkerE.class, MarkerEEncoder.INSTANCE);
      builder.registerEncoder(LogMessage231.class, LogMessage231Encoder.INSTANCE);
      builder.registerEncoder(LogMessage232.class, ChainRegistrarDepth2D.INSTANCE);
      builder.registerEncoder(LogMessage233.class, LogMessage233Encoder.INSTANCE);
      builder.registerEncoder(MarkerF.class, MarkerFEncoder.INSTANCE);
   }

   /**
    * Both branches cast input to byte[] and return it unchanged, so every instance behaves alike.
    * SECOND.apply(new byte[]{1, 2}) returns that same array, THIRD.apply("text") throws
    * ClassCastException, and null comes back as null because a cast of null succeeds.
    */
   @Override
   public Object apply(Object input) {
      switch (this.value) {
         case 2:
            return (byte[]) input;
         default:
            return (byte[]) input;
      }
   }
}
