/*
 * Wraps one MessagingClientEvent, set through the nested builder. toByteArray hands the envelope
 * to n0_2.a and returns whatever bytes that call gives.
 */
package app.messaging.event;

import com.google.firebase.messaging.n0_2;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventEnvelope {

  /**
   * Shared instance built without calling setEvent, so its getEvent returns null.
   */
  private static final MessagingEventEnvelope DEFAULT =
      MessagingEventEnvelope.newBuilder().build();
  private final MessagingClientEvent event;

  MessagingEventEnvelope(MessagingClientEvent event) {
    this.event = event;
  }

  public static ReportingEventBuilder newBuilder() {
    return new ReportingEventBuilder();
  }

  public MessagingClientEvent getEvent() {
    return event;
  }

  public byte[] toByteArray() {
    return n0_2.a(this);
  }

  public static final class ReportingEventBuilder {

    /**
     * Stays null unless setEvent is called, and build passes it through as is.
     */
    private MessagingClientEvent event = null;

    ReportingEventBuilder() {}

    public MessagingEventEnvelope build() {
      return new MessagingEventEnvelope(event);
    }

    /**
     * Returns the same builder so calls can be chained before build.
     */
    public ReportingEventBuilder setEvent(MessagingClientEvent event) {
      this.event = event;
      return this;
    }

  }

}
