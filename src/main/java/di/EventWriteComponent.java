package di;

import com.ixretec.ixretec.ui.message_write.forms.EventWrite;

/**
 * HiltEventWriteFragment.inject casts its component to this type.
 */
public interface EventWriteComponent {
  void injectEventWrite(EventWrite fragment);
}
