/*
 * Pairs a stored receiver object with a selector id and, when invoked with one argument, casts
 * both to the types the chosen target expects and calls it. Thirty targets are covered: ids 0 to
 * 28 each name one, and every other id falls to SeekForwardButtonState.a. Every branch passes the
 * receiver first and the argument second. Nothing checks the receiver's type when the instance is
 * built. A receiver that does not match its id is only discovered on invoke, as a
 * ClassCastException at the receiver cast, which runs before the argument cast.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.view.PreviewView;
import androidx.compose.foundation.content.ReceiveContentNode;
import androidx.compose.foundation.gestures.ScrollingLogic;
import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.input.internal.RecordingInputConnection;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.adaptive.layout.PredictiveBackScaleState;
import androidx.compose.material3.adaptive.layout.PredictiveBackScaleStateKt;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.Recomposer;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.EditCommand;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.PreviousButtonState;
import androidx.media3.ui.compose.state.ProgressStateJob;
import androidx.media3.ui.compose.state.RepeatButtonState;
import androidx.media3.ui.compose.state.SeekBackButtonState;
import androidx.media3.ui.compose.state.SeekForwardButtonState;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomConnectionManager;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yy.myuko.feature.qrscan.QrScanner_androidKt;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerStateKt;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerStateKt$rememberAlwaysOnRequester$requester$1$1;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.domain.pcscan.model.PcScanCode;
import com.yy.myuko.shared.domain.playback.model.VideoQuality;
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper;
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmViewModel;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginSubmit;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanTorchUi;
import com.yy.myuko.shared.presentation.screen.scan.ScanUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

public final class ReceiverDispatcher implements Function1 {
    public final int id;
    /**
     * Typed as Object so one class can hold any of the thirty receiver kinds. The branch chosen by
     * id decides the cast applied to it.
     */
    public final Object receiver;

    /**
     * Nothing here ties receiver to id. The caller must pair them so the receiver's type matches
     * what that id's branch casts to.
     */
    public ReceiverDispatcher(Object receiver, int id) {
        this.id = id;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.id;
        switch (i) {
            case 0: {
                final PlayerControllerStateKt$rememberAlwaysOnRequester$requester$1$1 requester = (PlayerControllerStateKt$rememberAlwaysOnRequester$requester$1$1) this.receiver;
                // Ids 0 and 2 both take a DisposableEffectScope argument but different receivers.
                // Swapping their ids fails at the receiver cast, not at this one.
                final DisposableEffectScope disposableEffectScope = (DisposableEffectScope) arg;
                return PlayerControllerStateKt.b(requester, disposableEffectScope);
            }
            case 1: {
                final FocusRequester focusRequester = (FocusRequester) this.receiver;
                // Ids 1 and 27 both react to a FocusState. They differ in their receivers, a
                // FocusRequester here and a SecureTextFieldController there.
                final FocusState focusState = (FocusState) arg;
                return PlayerGestureHostKt.z(focusRequester, focusState);
            }
            case 2: {
                final PlayerTipController playerTipController = (PlayerTipController) this.receiver;
                final DisposableEffectScope disposableEffectScope = (DisposableEffectScope) arg;
                return PlayerTipKt.k(playerTipController, disposableEffectScope);
            }
            case 3: {
                final SerialDescriptor serialDescriptor = (SerialDescriptor) this.receiver;
                // The argument is cast to Integer and passed on boxed. A null therefore passes the
                // cast and reaches the target as null.
                final Integer num = (Integer) arg;
                return PluginGeneratedSerialDescriptorKt.a(serialDescriptor, num);
            }
            case 4: {
                final PolymorphicSerializer polymorphicSerializer = (PolymorphicSerializer) this.receiver;
                final ClassSerialDescriptorBuilder classSerialDescriptorBuilder = (ClassSerialDescriptorBuilder) arg;
                // Ids 3 and 4 are the serialization cases. Each takes a descriptor or serializer
                // as receiver and an index or descriptor builder as argument.
                return PolymorphicSerializer.b(polymorphicSerializer, classSerialDescriptorBuilder);
            }
            case 5: {
                final PredictiveBackScaleState predictiveBackScaleState = (PredictiveBackScaleState) this.receiver;
                final GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) arg;
                return PredictiveBackScaleStateKt.a(predictiveBackScaleState, graphicsLayerScope);
            }
            case 6: {
                final PreviousButtonState previousButtonState = (PreviousButtonState) this.receiver;
                // Ids 6, 7, 15 and 28 and the default branch all take a Player argument. Only the
                // receiver type tells them apart.
                final Player player = (Player) arg;
                return PreviousButtonState.a(previousButtonState, player);
            }
            case 7: {
                final ProgressStateJob progressStateJob = (ProgressStateJob) this.receiver;
                final Player player = (Player) arg;
                return ProgressStateJob.a(progressStateJob, player);
            }
            case 8: {
                final FloatProducer floatProducer = (FloatProducer) this.receiver;
                final SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) arg;
                return PullToRefreshKt.e(floatProducer, semanticsPropertyReceiver);
            }
            case 9: {
                final PreviewView previewView = (PreviewView) this.receiver;
                final Context context = (Context) arg;
                // Here the receiver is a camera PreviewView and the argument is a Context, so an
                // instance for id 9 needs both supplied from the Android side.
                return QrScanner_androidKt.b(previewView, context);
            }
            case 10: {
                final QualitySelectionHelper qualitySelectionHelper = (QualitySelectionHelper) this.receiver;
                final VideoQuality videoQuality = (VideoQuality) arg;
                return QualitySelectionHelper.b(qualitySelectionHelper, videoQuality);
            }
            case 11: {
                final ReceiveContentNode receiveContentNode = (ReceiveContentNode) this.receiver;
                final DragAndDropEvent dragAndDropEvent = (DragAndDropEvent) arg;
                return ReceiveContentNode.a(receiveContentNode, dragAndDropEvent);
            }
            case 12: {
                final ControlledComposition controlledComposition = (ControlledComposition) this.receiver;
                // The only branch that does not cast arg. It reaches Recomposer.c as a plain
                // Object, so any value, including null, is accepted.
                return Recomposer.c(controlledComposition, arg);
            }
            case 13: {
                final Recomposer recomposer = (Recomposer) this.receiver;
                final Throwable throwable = (Throwable) arg;
                // arg must be a Throwable here. The recomposer and the error are passed to
                // Recomposer.g together.
                return Recomposer.g(recomposer, throwable);
            }
            case 14: {
                final RecordingInputConnection recordingInputConnection = (RecordingInputConnection) this.receiver;
                final EditCommand editCommand = (EditCommand) arg;
                return RecordingInputConnection.a(recordingInputConnection, editCommand);
            }
            case 15: {
                final RepeatButtonState repeatButtonState = (RepeatButtonState) this.receiver;
                final Player player = (Player) arg;
                return RepeatButtonState.a(repeatButtonState, player);
            }
            case 16: {
                final ReviewLikeResult reviewLikeResult = (ReviewLikeResult) this.receiver;
                final ReviewState reviewState = (ReviewState) arg;
                // The like result captured at construction is combined with the current
                // ReviewState supplied on each invoke. Repeated invokes reuse the same result with
                // whatever state is passed.
                return ReviewStateMachineSpec.T(reviewLikeResult, reviewState);
            }
            case 17: {
                final RoomConnectionManager roomConnectionManager = (RoomConnectionManager) this.receiver;
                final SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) arg;
                // Ids 17 to 19 are the Room cases. Each takes a Room object as receiver and a
                // database, a configuration or a statement as argument.
                return RoomConnectionManager.a(roomConnectionManager, supportSQLiteDatabase);
            }
            case 18: {
                final RoomDatabase roomDatabase = (RoomDatabase) this.receiver;
                final DatabaseConfiguration databaseConfiguration = (DatabaseConfiguration) arg;
                return RoomDatabase.c(roomDatabase, databaseConfiguration);
            }
            case 19: {
                final RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) this.receiver;
                final SQLiteStatement statement = (SQLiteStatement) arg;
                return RoomSQLiteQuery.a(roomSQLiteQuery, statement);
            }
            case 20: {
                final Measurable measurable = (Measurable) this.receiver;
                final Placeable.PlacementScope placementScope = (Placeable.PlacementScope) arg;
                // The argument must be a Placeable.PlacementScope, the nested scope type, not a
                // Placeable itself.
                return RulerAlignmentKt.d(measurable, placementScope);
            }
            case 21: {
                final VectorPainter vectorPainter = (VectorPainter) this.receiver;
                final DrawScope drawScope = (DrawScope) arg;
                // Although this target lives in the scan login screen, its receiver is a
                // VectorPainter and its argument a DrawScope.
                return ScanLoginConfirmScreenKt.e(vectorPainter, drawScope);
            }
            case 22: {
                final ScanLoginSubmit scanLoginSubmit = (ScanLoginSubmit) this.receiver;
                final ScanLoginConfirmUiState scanLoginConfirmUiState = (ScanLoginConfirmUiState) arg;
                // Ids 22 and 24 both pair an input captured at construction with a UI state
                // supplied on invoke. Each returns whatever the view-model function produces from
                // the two.
                return ScanLoginConfirmViewModel.g(scanLoginSubmit, scanLoginConfirmUiState);
            }
            case 23: {
                final ScanTorchUi scanTorchUi = (ScanTorchUi) this.receiver;
                final SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) arg;
                return ScanScreenKt.c(scanTorchUi, semanticsPropertyReceiver);
            }
            case 24: {
                final PcScanCode pcScanCode = (PcScanCode) this.receiver;
                final ScanUiState scanUiState = (ScanUiState) arg;
                return ScanViewModel.s(pcScanCode, scanUiState);
            }
            case 25: {
                final ScrollingLogic scrollingLogic = (ScrollingLogic) this.receiver;
                final Offset offset = (Offset) arg;
                // The Offset arrives boxed as an Object and is unboxed by this cast. A null
                // therefore reaches ScrollingLogic.a unchanged.
                return ScrollingLogic.a(scrollingLogic, offset);
            }
            case 26: {
                final SearchBarState searchBarState = (SearchBarState) this.receiver;
                final LayoutCoordinates layoutCoordinates = (LayoutCoordinates) arg;
                // SearchBarKt.B is the one target here named by a capital letter. Its arguments
                // are a SearchBarState and the LayoutCoordinates passed on invoke.
                return SearchBarKt.B(searchBarState, layoutCoordinates);
            }
            case 27: {
                final SecureTextFieldController secureTextFieldController = (SecureTextFieldController) this.receiver;
                final FocusState focusState = (FocusState) arg;
                return SecureTextFieldController.a(secureTextFieldController, focusState);
            }
            case 28: {
                final SeekBackButtonState seekBackButtonState = (SeekBackButtonState) this.receiver;
                final Player player = (Player) arg;
                return SeekBackButtonState.a(seekBackButtonState, player);
            }
            // Reached for id 29 and for every id outside 0 to 28, including negatives. A receiver
            // that is not a SeekForwardButtonState throws ClassCastException at the next cast.
            default: {
                final SeekForwardButtonState seekForwardButtonState = (SeekForwardButtonState) this.receiver;
                final Player player = (Player) arg;
                return SeekForwardButtonState.a(seekForwardButtonState, player);
            }
        }
    }
}
