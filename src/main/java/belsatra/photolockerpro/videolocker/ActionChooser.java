package belsatra.photolockerpro.videolocker;

public class ActionChooser {

    public interface OptionListener {
        void onOptionSelected(int optionNumber);
    }
}
