package tv.buka.sdk.config;

public class Url {
    public static final Url getInstance() {
        return Url.LazyHolder.INSTANCE;
    }
    /**
     * Sent as num_max by login(); user() takes its own count instead.
     */
    public final int max = 100 ;

    public String sdkBaseUrl(){
        if(Debug.debugSanHao){
            return "https://sdk.staging.example/";
        }else {
            return "https://sdk.service.example/";
        }
    }

    /**
     * Example: cipher abc gives the base address followed by
     * get/services?organization_cipher=abc&version_code=2&sdk=3.
     */
    public String server(String cipher){
        return sdkBaseUrl() +"get/services?organization_cipher="+cipher+"&"+publicParameterStr();
    }

    public String sdkUserLogin(){
        return sdkBaseUrl() +"user/login.do";
    }
    public String sdkUserKeeplive(){
        return sdkBaseUrl() +"user/keeplive.do";
    }
    public String sdkUserList(){
        return sdkBaseUrl() +"user/list.do";
    }
    public String sdkUserUpdate(){
        return sdkBaseUrl() +"user/update.do";
    }

    //login
    public String login(String roomId,String sessionId,String user){
        // Needs Server.SEND_SESSION to hold at least one address. The user argument is sent as
        // organization_id.
        return Server.SEND_SESSION.currentServer() +"login?room_id="+roomId+"&session_id="+sessionId+"&organization_id="+user+"&num_max="+max+"&"+publicParameterStr();
    }

    public String createStream(String roomId,String sessionId,String streamId){
        return Server.SEND_SESSION.currentServer() + "stream/put?room_id="+roomId+"&session_id="+sessionId+"&stream_id="+streamId+"&"+publicParameterStr();
    }

    public String deleteStream(String roomId,String sessionId,String streamId){
        return Server.SEND_SESSION.currentServer() + "stream/del?room_id="+roomId+"&session_id="+sessionId+"&stream_id="+streamId+"&"+publicParameterStr();
    }

    /**
     * The query order differs from the argument order: num_max, then index_sync, then user_index.
     */
    public String user(String roomId,int count,int userIndex,int indexSync){
        return Server.SEND_SESSION.currentServer() + "users/get?room_id="+roomId+"&num_max="+count+"&index_sync="+indexSync+"&user_index="+userIndex+"&"+publicParameterStr();
    }

    public String chatBroadcast(String to){
        return Server.SEND_CHAT.currentServer() + "broadcast?to="+to+"&"+publicParameterStr();
    }

    public String chatUnicast(String to){
        return Server.SEND_SESSION.currentServer() + "unicast?to="+to+"&"+publicParameterStr();
    }

    public String rpcBroadcast(String to){
        return Server.SEND_SESSION.currentServer() + "broadcast?to="+to+"&"+publicParameterStr();
    }

    public String rpcUnicast(String to){
        return Server.SEND_SESSION.currentServer() + "unicast?to="+to+"&"+publicParameterStr();
    }

    //stream
    public String stream(int count){
        return Server.STREAM.currentServer() +"get/media/id?count="+count+"&"+publicParameterStr();
    }


    /**
     * With Config's fixed values this always returns version_code=2&sdk=3, with no leading
     * ampersand, so each caller adds its own.
     */
    private String publicParameterStr(){
        StringBuffer sb = new StringBuffer();
        sb.append("version_code=")
                .append(Config.getInstance().getVersionCode())
                .append("&")
                .append("sdk=")
                .append(Config.getInstance().getSdk());
        return sb.toString();
    }


    private static class LazyHolder {
        private static final Url INSTANCE = new Url();
    }

}
