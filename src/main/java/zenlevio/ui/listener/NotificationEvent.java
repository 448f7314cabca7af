/*
 * Carries a notification message and its NotificationPanel.Notification type through the analysis
 * change listener channel, with no analysis attached.
 */
package zenlevio.ui.listener;

import net.gesundheitsforen.gui.components.controls.NotificationPanel;

public class NotificationEvent extends AnalysisChangeEvent
{
  /** Notification message */
  private String message;
  /** Notification type */
  private NotificationPanel.Notification notificationType;

  public NotificationEvent(NotificationPanel.Notification notificationType,String message)
  {
    // Fixing the change type to NOTIFY lets listeners recognise this event through getChangeType
    // before casting to read message and type.
    super(AnalysisEventChangeType.NOTIFY);
    setMessage(message);
    setNotificationType(notificationType);
  }
  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }
  public NotificationPanel.Notification getNotificationType()
  {
    return notificationType;
  }
  public void setNotificationType(NotificationPanel.Notification notificationType)
  {
    this.notificationType = notificationType;
  }

}
