package tv.solvalin.hbtv;

public final class Manifest
{
    public final static class permission
    {
        public final static String RECEIVE_MSG = "tv.solvalin.hbtv.permission.RECEIVE_MSG";
    }
}
