package unnamed;

public class HighPriorityTask extends ChatMessage {
    public HighPriorityTask() {
        super();
        // Runs after the base constructor, so priority 10 overrides any default set there.
        setPriority(10);
    }

}
