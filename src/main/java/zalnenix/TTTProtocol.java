package zalnenix;

/*
USER MESSAGE
M_BUDDYLEFT_WAITING : 대기상태에서 친구가 나갔습니다.
M_BUDDYFIND : 게임을 시작할 친구 있습니다.
M_GAMESTART : 게임 시작 친구가 게임조이너를 선택
*/
public class TTTProtocol {
    /*게임시작이 가능할때 게임 시작 신청하는 응답 메시지*/
    public static String M_GAMESTART       = "M_GAMESTART";
    /*대기상태에서 친구가 나갔습니다*/
    public static String M_BUDDYLEFT_WAITING = "M_BUDDYLEFT_WAITING";
	/*대기상태에서 친구를 찾았다*/
    public static String M_BUDDYWAITING = "M_BUDDYWAITING";
	/*게임 시작이 가능할때 게임을 같이 할수 있는 친구를 발견한 상태 보냄*/
    public static String M_BUDDYFIND = "M_BUDDYFIND";
	/*나를 선택했어 확인*/
    public static String M_SELECT = "M_SELECT";	    
    /*새로운 게임을 시작하실래요*/
    public static String M_NEWGAME   = "M_NEWGAME";	
    /*나가서 초대를 거부할거야!!*/
    public static String M_EXIT   = "M_EXIT";
}
