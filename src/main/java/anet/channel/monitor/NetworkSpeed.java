package anet.channel.monitor;

public enum NetworkSpeed {
    Slow, Fast
}
