package di;

import com.ixretec.ixretec.ui.message_write.forms.SupplyWrite;

/**
 * HiltSupplyWriteFragment.inject casts its component to this type.
 */
public interface SupplyWriteComponent {
  void injectSupplyWrite(SupplyWrite fragment);
}
