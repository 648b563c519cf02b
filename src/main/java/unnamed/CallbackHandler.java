/*
 * Turns incoming messages into CallbackTask jobs: it reads the serialized CallbackInput and the
 * task tag from the message bundle, then hands the task, with the reply messenger and arg1, to the
 * dispatcher's executor.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.wallet.callback.CallbackInput;

public final class CallbackHandler extends Handler2 {
  public final CallbackService dispatcher;

  public CallbackHandler(CallbackService dispatcher, Looper mainLooper) {
    super(mainLooper);
    this.dispatcher = dispatcher;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Messages without a replyTo are dropped, since the task receives replyTo as its reply target.
    if (msg.replyTo == null) {
      return;
    }
    byte[] inputBytes = msg.getData().getByteArray("extra_callback_input");
    NullChecks.checkNotNull(inputBytes);
    CallbackInput callbackInput = ParcelableDecoder.unmarshall(
        inputBytes, CallbackInput.CREATOR);
    String callbackClass = msg.getData().getString("message_task_tag");
    NullChecks.checkNotNull(callbackClass);
    CallbackTask task = new CallbackTask(
        dispatcher, callbackInput, msg.replyTo, callbackClass, msg.arg1);
    dispatcher.executor.execute(task);
  }

}
