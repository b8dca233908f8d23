/*
 * Collects the numeric status codes and the text that the kadmin utilities use for results,
 * prompts and errors. The int constants fall into two groups. One is a few small return codes (0,
 * -1, -2) that signal an outcome. The other is non-negative indices into the kadmMessage array,
 * where each index from 0 to 231 selects one message string. Text is obtained by reading
 * kadmMessage at an index, so every index constant and its position in the array must stay in
 * step. The String constants are labels, prompt fragments and confirmation words that are combined
 * with those messages, and every member is implicitly public, static and final, as in any
 * interface.
 */
package com.novell.security.kerberos;

/*
 * Error codes and message strings used by the kadmin utilities and KerberosContext.
 */
interface KerberosError 
{
	
	/**
	 * Parse results use the same values as KADM_SUCCESS (0) and KADM_FAILURE (-1), so a parse
	 * result compares equal to a general result. Neither value is a kadmMessage index; using -1 as
	 * an index would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int                 KADM_PARSE_SUCCESS  = 0;
	public static final int                 KADM_PARSE_FAILURE  = -1;
	/*
	 * Kadminutils class related members.
	 */
	public static final int		KADM_SUCCESS				= 0;
	/**
	 * -1 is shared by KADM_FAILURE, KADM_PARSE_FAILURE and KADM_INVALID_STR, so a returned -1 on
	 * its own does not tell which of these outcomes produced it.
	 */
	public static final int		KADM_FAILURE				= -1;
	/**
	 * -2 is the only return code below -1, which keeps an exit request distinct from both success
	 * (0) and failure (-1) when a result is tested against all three.
	 */
	public static final int		KADM_EXIT					= -2;
	/**
	 * Both answers are lower case; String.equals is case-sensitive, so "Yes" would not equal YES,
	 * while equalsIgnoreCase would.
	 */
	public static final String	YES							= "yes";
	public static final String	NO							= "no";
	/**
	 * Starts with the question mark that the confirmation messages leave off, such as indices 0,
	 * 13, 45 and 115. For example, "Are you sure you want to delete the principal" + " p1" +
	 * YES_OR_NO gives "Are you sure you want to delete the principal p1? (yes/no): ".
	 */
	public static final String	YES_OR_NO					= "? (yes/no): ";
	
	/**
	 * Object-kind labels with no trailing space or punctuation; KADM_PRINCSUBTREE has the same
	 * text as kadmMessage[88], so either one yields "Principal sub tree".
	 */
	public static final String 	KADM_PRINCIPAL			=	"Principal";
	public static final String 	KADM_POLICY				=	"Policy";
	public static final String 	KADM_KDC				=	"KDC Service";
	public static final String 	KADM_REALM				=	"Realm";
	public static final String 	KADM_PASSWD				=	"Password";
	public static final String 	KADM_PRINCSUBTREE		=	"Principal sub tree";
	public static final String 	KADM_PRIVILEGES			=	"Privileges";
	/**
	 * Both end in a space, so a file path can be appended directly: KADM_SUCCESS_EXTRACTION + path
	 * reads "Successfully extracted the key into " followed by the path.
	 */
	public static final String 	KADM_SUCCESS_EXTRACTION	=	"Successfully extracted the key into ";
	public static final String 	KADM_SUCCESS_REMOVAL	=	"Successfully removed the key from ";

	/**
	 * Ends in a space, unlike kadmMessage[183] ("at") and kadmMessage[187] ("from"), which have no
	 * spaces and need them added when joined to other text.
	 */
	public static final String KADM_FOR				=	"for ";
	/**
	 * Both prompts end in ": ", so typed input starts after a space. Index 112 ("Password
	 * mismatch") is the message for the case where the two entries differ.
	 */
	public static final String KADM_ENTER_PASSWD	=	"Enter the password: ";
	public static final String KADM_REENTER_PASSWD	=	"Re-enter the password: ";
	/**
	 * Lower case, with no leading space and no final period, unlike kadmMessage[10] ("created.")
	 * and kadmMessage[14] ("modified."), so any spacing and punctuation around it must be added
	 * where it is joined.
	 */
	public static final String KADM_CHANGED			=	"changed";

	/*
	 * Kadminutils associated members
	 */
	public static final int KADM_INVALID_STR = -1;
	
	
	/*
	 * KadmMessage associated members: indices into kadmMessage
	 */
	/* kadm_message */
	public static final int KADM_CONFIRM_DEL_PRINC          = 0;
	/**
	 * Every int from here to KADM_PRIN_KEY_ERROR is a position in kadmMessage, numbered without
	 * gaps from 0 to 231. Reading kadmMessage[KADM_UNKNOWN_PRINC] is kadmMessage[1], "Principal
	 * does not exist". A new message takes the next free number and its string is appended at the
	 * end of the array. Inserting one in the middle would shift every later string away from its
	 * constant.
	 */
	public static final int KADM_UNKNOWN_PRINC              = 1;
	public static final int KADM_UNKNOWN_POL                = 2;
	public static final int KADM_UNKNOWN_REQ                = 3;
	public static final int KADM_REQ_MSG                    = 4;
	public static final int KADM_NOT_DELETED                = 5;
	public static final int KADM_DELETED                    = 6;
	public static final int KADM_INSUF_RIGHTS               = 7;
	/**
	 * Index 8 holds "Error: " with a trailing space, a prefix for a more specific message: "Error:
	 * " + kadmMessage[1] gives "Error: Principal does not exist".
	 */
	public static final int KADM_ERROR                      = 8;
	public static final int KADM_UNKNOWN_REALM              = 9;
	public static final int KADM_CREATED                    = 10;
	public static final int KADM_PRINC_ALREADY_EXISTS       = 11;
	public static final int KADM_POL_ALREADY_EXISTS         = 12;
	public static final int KADM_CONFIRM_DEL_POL            = 13;
	public static final int KADM_MODIFIED                   = 14;
	
	/* Parsing error messages - to be used by kadmin utilities */
	public static final int KADM_KVNO_NONNUMERIC          = 15;
	/**
	 * Indices 15 to 22 report an option value that is not a number, each naming the option; index
	 * 17 reads "maxtixlife is non numeric". The matching negative-value messages are much later,
	 * at 114 for kvno and 116 to 119 for the lifetimes.
	 */
	public static final int KADM_MAXRENEWLIFE_NONNUMERIC  = 16;
	public static final int KADM_MAXTIXLIFE_NONNUMERIC    = 17;
	public static final int KADM_MAXLIFE_NONNUMERIC       = 18;
	public static final int KADM_MINLIFE_NONNUMERIC       = 19;
	public static final int KADM_MINLENGTH_NONNUMERIC     = 20;
	public static final int KADM_MINDIFFCHARS_NONNUMERIC  = 21;
	public static final int KADM_HISTORY_NONNUMERIC       = 22;
	/**
	 * Index 23 states the rule that a principal cannot carry its own policy attributes and also
	 * refer to a policy.
	 */
	public static final int KADM_POLICY_AUX_REF_NOT_ALLOWED=23;
	public static final int KADM_UNKNOWN_PRINC_SUBTREE    =24;
	public static final int KADM_PRINCTYPE_NONNUMERIC 	  =25; 
	public static final int KADM_INVALID_PRINCTYPE		  =26;
	public static final int KADM_ALIAS_UNEXPECTED		  =27;
	public static final int KADM_PRINCTYPE_EXPECTED		  =28;
	public static final int KADM_UNKNOWN_USER			  =29;
	/**
	 * Index 30 is a lower-case fragment ("while creating principal") rather than a full sentence,
	 * in the same style as 42 and 75, so it reads as the tail of a longer line.
	 */
	public static final int KADM_WHILE_PRINC_CREATION	  =30;
	/* numeric limit verification failure messages */
	public static final int KADM_INCORRECT_ARGS =31;
	/**
	 * Indices 31 to 33 report numeric arguments that fail a count or limit check rather than a
	 * format check, which 15 to 22 cover.
	 */
	public static final int KADM_INVALID_HISTORY_LENGTH		  =32;
	public static final int KADM_INVALID_CHAR_CLASSES_VALUE   =33;
	/**
	 * Index 34 ends in " - ", so a more specific date message from the 51 to 73 range can follow
	 * it on the same line.
	 */
	public static final int KADM_DATE_ERROR   =34;
	public static final int KADM_ERROR_UPDATE_POL_REF   =35;
	public static final int KADM_INVALID_POL_REF_CNT   =36;
	public static final int KADM_WRONG_PRINC_REPRESENTATION  =37;
	public static final int  KADM_PRINCTYPE_UNEXPECTED = 38;
	public static final int  KADM_USER_UNEXPECTED = 39; 
	public static final int  KADM_INVALID_OPTION = 40; /*invalid option*/
	public static final int  KADM_INVALID_TICKET_FLAGS = 41; /*invalid ticket flags*/
	public static final int KADM_WHILE_PRINC_MODIFICATION = 42;
	/**
	 * Like 5 and 6, indices 43 and 44 are bare lower-case words with no period, so they read as
	 * the end of a line that names the object first.
	 */
	public static final int KADM_RENAMED              = 43;
	public static final int KADM_NOT_RENAMED          = 44;
	public static final int KADM_CONFIRM_RENAME_PRINC = 45;

	public static final int KADM_UNKNOWN_ERROR        = 46;
	public static final int KADM_LDAP_ERROR           = 47;
	public static final int KADM_INCORRECT_USAGE      = 48;    
	public static final int KADM_ERROR_UPDATE_KRB_HINTALIASES= 49;
	public static final int KADM_USAGE                = 50;         
	
	/**
	 * Indices 51 to 73 describe date-specification failures. Index 51 ends in ": " to take the
	 * offending text, 65 starts with a space so the token found after "-" can go before it, and 68
	 * ends in a space so the bad token can follow.
	 */
	public static final int KADM_DATE_INVALID_SPEC       			= 51;
	public static final int KADM_DATE_MORE_TOKENS        			= 52;
	public static final int KADM_DATE_INVALID_LAST_TOKEN 			= 53;
	public static final int KADM_DATE_ERR_MORE_DATE      			= 54;
	public static final int KADM_DATE_ERR_MORE_TIME      			= 55;
	public static final int KADM_DATE_ERR_MORE_DAY       			= 56;
	public static final int KADM_DATE_ERR_MORE_ZONE      			= 57;
	/**
	 * Indices 58 to 63 are range failures for single date or time fields; index 58 gives "Year out
	 * of range".
	 */
	public static final int KADM_DATE_INVALID_YEAR       			= 58;
	public static final int KADM_DATE_INVALID_MONTH      			= 59;
	public static final int KADM_DATE_INVALID_DATE       			= 60;
	public static final int KADM_DATE_INVALID_MIN        			= 61;
	public static final int KADM_DATE_INVALID_SEC        			= 62;
	public static final int KADM_DATE_INVALID_HOUR       			= 63;
	public static final int KADM_DATE_ERROR_PARSE        			= 64;
	public static final int KADM_DATE_INVALID_COMBINATION 			= 65;
	public static final int KADM_DATE_INVALID_TOK_AFTER_HYPHEN 		= 66;
	public static final int KADM_DATE_INVALID_TOK_AFTER_PLUS 		= 67;
	public static final int KADM_DATE_INVALID_TOKEN 				= 68;
	public static final int KADM_DATE_NEVER_EXPECTED_ALONE 			= 69;
	public static final int KADM_DATE_NUMBER_EXPECTED_AFTER_COLON 	= 70;
	public static final int KADM_DATE_NUMBER_EXPECTED_AFTER_SLASH 	= 71;
	public static final int KADM_DATE_EXPECTED_YEAR_AFTER_COMMA 	= 72;
	public static final int KADM_DATE_EXPECTED_YEAR_OR_DATE_AFTER_MONTH = 73;
	
	/**
	 * Indices 74 and 75 cover a policy that cannot be deleted; 75 is a "while ..." fragment like
	 * 30 and 42.
	 */
	public static final int KADM_POLICY_IN_USE			 = 74;       
	public static final int KADM_WHILE_POLICY_DELETION 	 = 75;
	public static final int KADM_NO_ATTRIBUTES 	         = 76;
	public static final int KADM_PRINC_NOT_MODIFIED      = 77; 
	public static final int KADM_POL_NOT_MODIFIED        = 78;
	/**
	 * Indices 79 and 80 are the not-found messages for the two service object kinds; 82 and 83 are
	 * the matching not-modified messages.
	 */
	public static final int KADM_UNKNOWN_KDC             = 79; 
	public static final int KADM_UNKNOWN_KADMIN          = 80; 

	/**
	 * Index 81 ("No such object") and index 154 ("Object or its parent does not exist") are
	 * separate entries, so choosing between them decides whether the parent is mentioned.
	 */
	public static final int KADM_NO_SUCH_OBJECT               = 81;
	public static final int KADM_KDC_NOT_MODIFIED             = 82;
	public static final int KADM_KADMIND_NOT_MODIFIED         = 83;
	public static final int KADM_REALM_NOT_MODIFIED           = 84;
	public static final int KADM_UNSUPPORTED_DEF_ENC_TYPE     = 85;
	public static final int KADM_UNSUPPORTED_DEF_SALT_TYPE    = 86;

	public static final int KADM_ERROR_READ_ATTR              = 87;
	public static final int KADM_PRINC_SUB_TREE               = 88;
	public static final int KADM_INSUF_RIGHTS_ON_PRINC_SUBTREE_ACL   = 89;
	public static final int KADM_INSUF_RIGHTS_ON_REALM        = 90;
	public static final int KADM_NO_SUCH_PRINC_SUBTREE        = 91;

	public static final int KADM_ERR_MOD_PRINC_SUBTREE_ACL        = 92;
	public static final int KADM_ERR_MOD_PRINC_SUBTREE_ATTR       = 93;
	public static final int KADM_PRINC_SUBTREE_EXISTS             = 94;
	public static final int KADM_ERR_GET_EFFECTIVE_RIGHTS         = 95;
	public static final int KADM_INVALID_ENC_TYPE                 = 96;

	public static final int KADM_INVALID_SALT_TYPE                = 97;
	public static final int KADM_NO_PRINC_SUBTREE                 = 98;
	public static final int KADM_NO_PRINCIPALS                    = 99;
	public static final int KADM_NO_POLICIES                      = 100;
	public static final int KADM_NO_KDCS                          = 101;
	public static final int KADM_NO_KADMINDS                      = 102;
	/**
	 * "added" is one of the bare past-tense result words, together with 6 ("deleted"), 10
	 * ("created."), 14 ("modified."), 43 ("renamed") and 175 ("configured."); only 10, 14 and 175
	 * carry a final period.
	 */
	public static final int KADM_ADDED                            = 103;


	/**
	 * Indices 104 to 124 mostly report option-parsing problems for passwords, key/salt pairs,
	 * keytab paths, ports and lifetimes.
	 */
	public static final int KADM_INVALID_PASSWD_LENGTH            = 104; 
	public static final int KADM_RAND_PW_ERROR					  = 105;
	public static final int KADM_ERR_MIN_PWD_LENGTH				  = 106;
	public static final int KADM_INVALID_KEYSALT_PAIR			  = 107;
	public static final int KADM_UNSUPPORTED_ENCTYPE			  = 108;
	public static final int KADM_UNSUPPORTED_SALTTYPE			  = 109;
	/**
	 * Index 110 states a limit of two enctype:salttype pairs. Index 190 is the separate error for
	 * a list whose key types and salt types differ in number.
	 */
	public static final int KADM_INCORRECT_NO_KEYSALT_PAIRS	  = 110;
	public static final int KADM_KEYTAB_PATH_UNEXPECTED			  = 111;
	public static final int KADM_PASSWD_MISMATCH				  = 112;
	public static final int KADM_KEYTAB_PATH_EXPECTED			  = 113;
	public static final int KADM_KVNO_NEGATIVE					  = 114;
	/**
	 * Index 115 is a confirmation question like 0 and 13, without its own question mark, which
	 * YES_OR_NO supplies.
	 */
	public static final int KADM_CONFIRM_DEL_PRINCSUBTREE		  = 115;
	public static final int KADM_MAXTIXLIFE_NEGATIVE			  = 116;
	public static final int KADM_MAXRENEWLIFE_NEGATIVE			  = 117;
	public static final int KADM_MAXLIFE_NEGATIVE				  = 118;
	public static final int KADM_MINLIFE_NEGATIVE				  = 119;
	public static final int KADM_PORT_NEGATIVE					  = 120;
	public static final int KADM_SECPORT_NEGATIVE				  = 121;
	public static final int KADM_PORT_NONNUMERIC				  = 122;
	public static final int KADM_SECPORT_NONNUMERIC				  = 123;
	public static final int KADM_ERR_READING_PASSWD				  = 124;
	public static final int KADM_NOT_USER_PRINC                   = 125;
	public static final int KADM_NO_ALIASED_NAME                  = 126;
	/**
	 * Index 127 has a space at both ends because it sits between two names. For example, a
	 * principal name, then this text, then a user FDN gives "<principal> is not a kerberos
	 * identity of <user>".
	 */
	public static final int KADM_NOT_PRINC_FOR_USER               = 127;
	public static final int KADM_RESET_PASSWD                     = 128;
	public static final int KADM_INCORRECT_FDN					  = 129;
	public static final int KADM_INVALID_PRN_NAME                 = 130;
	public static final int KADM_INDEX_ALREADY_DEFINED			  = 131;
	public static final int KADM_INDEX_NOT_DEFINED				  = 132;
	public static final int KADM_REALM_MUST_IN_PRINC_SUBTREE      = 133;
	public static final int KADM_NOT_ALL_SEARCH_SEQ_UPDATED       = 134;
	public static final int KADM_SCHEMA_NOT_EXTENDED              = 135;
	/**
	 * Indices 136 to 145 are yes/no questions. Like index 0, they end without a question mark,
	 * which YES_OR_NO provides; 136 reads "... Modify" and then the suffix.
	 */
	public static final int KADM_CONFIRM_MOD_REALM                = 136;
	public static final int KADM_CONFIRM_REALM_PRESENT            = 137;
	public static final int KADM_DIFF_OBJ_WITH_SAME_NAME          = 138;
	public static final int KADM_USER_CANCEL                      = 139; 
	public static final int KADM_CONFIRM_DEF_POLICY_MODIFY        = 140;
	public static final int KADM_CONFIRM_DEF_POLICY_SET           = 141;
	public static final int KADM_CONFIRM_CHANGE_PRINC_SUBTREE     = 142;
	public static final int KADM_CONFIRM_REFRESH_PRINC_SUBTREE    = 143;
	public static final int KADM_CONFIRM_EXTEND_SCHEMA            = 144;
	public static final int KADM_CONFIRM_REASSIGN_RIGHTS          = 145;
	public static final int KADM_PRINC_SUB_TREE_NOT_PRESENT       = 146;
	/**
	 * Index 147 is the only message that ends in "\n", so text written after it starts on a new
	 * line.
	 */
	public static final int KADM_SCHEMA_NOT_SYNCHED    		      = 147;
	public static final int KADM_MULTIPLE_PRINCS_WITH_SAME_NAME   = 148;
	public static final int KADM_CONFIRM_DEF_POLICY_SET_ALREADY   = 149;
	public static final int KADM_SYSTEM_PRINCIPAL_ASSIGNED_TO_USER= 150;
	public static final int KADM_MASTER_PRINC_EXIST_CHANGE        = 151;

	public static final int KADM_MASTER_PRINC_NEEDS_CHANGE        = 152;
	public static final int KADM_OTHER_PRINC_EXIST_CHANGE         = 153;
	public static final int KADM_NO_SUCH_OBJECT_EXIST             = 154;
	public static final int KADM_CONFIRM_DEL_KDC                  = 155;
	public static final int KADM_CONFIRM_DEL_KADMIND              = 156;
	public static final int KADM_CONFIRM_DEL_REALM                = 157;
	public static final int KADM_NOT_REMOVED                      = 158;
	public static final int KADM_INVALID_PRINCSUBTREESEQUENCE     = 159; 
	public static final int KADM_PRINCSUBTREESEQUENCE_NONNUMERIC  = 160; 
	public static final int KADM_REMOTE_LOCAL_OPTIONS_MIXED   	  = 161;
	public static final int KADM_MISSING_PRINC_NAME      		  = 162;
	/*kadminutil strings*/
	public static final int KADM_STATUS               = 163;
	public static final int KADM_AUTHENTICATED        = 164;
	public static final int KADM_NOT                  = 165;   
	public static final int KADM_REALM_UPPER          = 166;   
	public static final int KADM_NO_REALMS            = 167;    
	public static final int KADM_NAMES                = 168;     

	/**
	 * Index 169 means no realm has been selected for administration, while 170 means no realm
	 * exists at all.
	 */
	public static final int KADM_NO_REALM_FOR_ADMIN              = 169;     
	public static final int KADM_NO_REALMS_EXIST                 = 170;
	public static final int KADM_ENCTYPE_NOT_EXPECTED                 = 171;
	
	public static final int KADM_NOT_AUTHENTICATED_TO_KRB            = 172;
	public static final int KADM_REALM_EXISTS                        = 173;

	// Realm configuration messages

	public static final int KADM_INVALID_REALM_FDN		= 174;
	/**
	 * Indices 175 and 178 are lower-case endings with a final period, so they complete a sentence
	 * that starts with a realm name, as in "<realm> configured.".
	 */
	public static final int KADM_CONFIGURED				= 175;	
	public static final int KADM_ABORT_REALM_CONFIGURATION	    = 176;	
	public static final int KADM_REALM_CONFIGURE_FAILED	    = 177;
	public static final int KADM_CHOSEN_FOR_ADMIN				    = 178;
	public static final int KADM_DISCONNECTED_FROM_REALM	    = 179;	
	public static final int KADM_SRV_NAME_NOT_PRESENT			    = 180;

	/* Stash related strings */
	public static final int KADM_MASTER_KEY_STASH_SUCCESS		= 181;
	/**
	 * Indices 181 to 187 are stash messages. Index 181 ends in a space to take a file path, while
	 * 183 ("at") and 187 ("from") are bare joining words with no spaces.
	 */
	public static final int KADM_STASH_SRV_PASSWORD				= 182;
	public static final int KADM_AT									= 183;
	public static final int KADM_NAME_NOT_PRESENT					= 184;
	public static final int KADM_MASTER_KEY_STASH_REMOVAL_SUCCESS  = 185;
	public static final int KADM_LDAP_PASSWD_STASH_REMOVAL_SUCCESS = 186;
	public static final int KADM_FROM									= 187;
	public static final int KADM_NO_FOREIGN_PRINCIPALS	 				= 188;
	public static final int KADM_REALM_NOT_SPECIFIED				= 189;

	/**
	 * Index 190 is built from two literals joined with +, a compile-time constant, so it stays one
	 * array element and does not shift the entries after it.
	 */
	public static final int KADM_SALT_ENC_TYPES_NOT_IN_PAIRS		= 190;
	public static final int KADM_PRINCIPAL_EXPIRATION_UNEXPECTED	= 191;
	public static final int KADM_UP_RANDKEY_PASSWD_ERROR 		= 192; 

	public static final int KADM_NOT_A_PRINCIPAL 	 			    = 193;
	public static final int KADM_NOT_A_USER							= 194;   
	public static final int KADM_MALFORMED_KEY                      = 195;
	public static final int KADM_NULL_LDAP_CONNECTION				= 196;
	public static final int KADM_NULL_OBJECT_FDN					= 197;
	public static final int KADM_NULL_OBJECT_NAME					= 198;
	public static final int KADM_SUBTREE_NOT_IN_PRINC_FDN	 		= 199;
	public static final int KADM_INVALID_SEARCH_SCOPE				= 200;
	public static final int KADM_UP_NON_USER_ERROR 		        	= 201; 

	/* kadutil exceptions */
	public static final int KADM_NO_PASSWORD              		 	=   202;
	/**
	 * Indices 202 to 207 report missing or wrong input. Entries 205, 206 and 207 end in a comma,
	 * so further detail such as an object name can follow.
	 */
	public static final int KADM_NO_PRINCIPALS_FOR_DELETION 		=   203;
	public static final int KADM_DUPLICATE_PRINCIPALS				=	204;
	public static final int KADM_NOT_A_POLICY_OBJECT 				=	205;
	public static final int KADM_KEYS_NOT_PRESENT  					=	206;
	public static final int KADM_KEYS_NOT_PRESENT_IN_FILE  			=	207; 

	/* ErrorConstants */
	public static final int KADM_CORRUPT_REQUEST 	                =   208;
	/**
	 * Indices 208 to 224 describe failures reported for a request, such as a corrupt request, an
	 * unsupported protocol version, or a principal name or key over a size limit (222, 223).
	 */
	public static final int KADM_UNSECURED_CHANNEL                  =   209;
	public static final int KADM_SYSTEM_FAILURE   					=	210;
	public static final int KADM_NOT_ENOUGH_MEMORY                  =   211;
	public static final int KADM_REQUEST_NOT_SUPPORTED        	    =   212;
	public static final int KADM_PROTOCOL_VER_NOT_SUPPORTED         =   213;
	public static final int KADM_WRONG_REPLICA_TYPE      		    =   214;
	public static final int KADM_ENC_TYPE_NOT_SUPP                  =   215;
	public static final int KADM_SALT_TYPE_NOT_SUPP                 =   216; 
	public static final int KADM_CORRUPT_USER_KEY                   =   217;
	public static final int KADM_MASTER_KEY_READ_ERROR       		=   218;
	public static final int KADM_CORRUPT_MASTER_KEY                 =   219;
	public static final int KADM_KEY_NOT_FOUND                      =   220;
	public static final int KADM_MKEY_NOT_FOUND                     =   221;
	public static final int KADM_PRINC_NAME_TOO_BIG                 =   222;  
	public static final int KADM_PRINC_KEY_TOO_BIG                  =   223; 
	public static final int KADM_BAD_RESP                         	=   224; 

	/* CommonSpecificErrorCodes */
	public static final int KADM_BAD_REALM_NAME                     =   225;
	/**
	 * Index 226 ("An unknown error has occurred") and index 46 ("Unknown error") are distinct
	 * entries with different wording, so they print differently.
	 */
	public static final int KADM_UNKNOWN_LDAPX_ERROR                =   226;

	/**
	 * Index 227 reports a failed integrity check when data is decrypted.
	 */
	public static final int KADM_BAD_INTEGRITY         				=   227;
	public static final int KADM_PARSE_ERROR   						=   228;
	
	/**
	 * Index 229 and index 106 both report a password that is too short: 106 against a minimum
	 * length, 229 against the password policy.
	 */
	public static final  int  KADM_PWD_LESS_THAN_MIN                =   229;
	public static final int  KADM_UP_RANDKEY_ERROR					=	230;
	
	/**
	 * 231 is the highest index, so kadmMessage holds 232 strings. The next new constant must be
	 * 232, with its string appended after the last entry.
	 */
	public static final  int  KADM_PRIN_KEY_ERROR                   =   231;	
	
	/* Kadm_message- corresponds to above messages*/
	public static final String[]		kadmMessage					=	{
		/*0*/		"Are you sure you want to delete the principal",
		/*1*/		"Principal does not exist", 
		/*2*/		"Policy does not exist",
		/*3*/		"Unknown request",
		/*4*/		"Type \"?\" for a request list.",
		/*5*/		"not deleted",
		/*6*/		"deleted",
		/*7*/		"Insufficient rights",
		/*8*/		"Error: ",
		/*9*/		"Realm does not exist",
		/*10*/		"created.",
		/*11*/		"Principal already exists",
		/*12*/      "Policy already exists",
		/*13*/		"Are you sure you want to delete the policy",
		/*14*/		"modified.",
		/*15*/		"kvno is non numeric",
		/*16*/		"maxrenewlife is non numeric",
		/*17*/		"maxtixlife is non numeric",
		/*18*/		"maxlife is non numeric",
		/*19*/		"minlife is non numeric",
		/*20*/		"minlength is non numeric",
		/*21*/		"minclasses is non numeric",
		/*22*/		"history is non numeric",
		/*23*/		"Principal can not contain policy attributes and refer to a policy",
		/*24*/		"Invalid principal sub tree",
		/*25*/		"principal type is non numeric",
		/*26*/		"Invalid Principal type",
		/*27*/		"Alias object name for a non user principal",
		/*28*/		"Principal type is expected",
		/*29*/		"Specified user does not exist in eDirectory",
		/*30*/		"while creating principal",
		/*31*/		"Incorrect (number) arguments",
		/*32*/		"Invalid password history count",
		/*33*/      "Invalid number of character classes",
		/*34*/      "Invalid date format - ",
		/*35*/      "Unable to update policy reference count for ",
		/*36*/      "Invalid policy reference count",
		/*37*/      "Malformed representation of principal",
		/*38*/      "Principal type is not expected",
		/*39*/      "User FDN is not expected",//USER_UNEXPECTED
		/*40*/      "Invalid option", //invalid option
		/*41*/      "Invalid ticket flags",
		/*42*/		"while modifying principal",
		/*43*/		"renamed",
		/*44*/		"not renamed",
		/*45*/		"Are you sure you want to rename the principal",
		/*46*/		"Unknown error",
		/*47*/		"LDAP error",
		/*48*/		"Incorrect usage",
		/*49*/		"Unable to update the user with this principal as a kerberos alias",
		/*50*/		"Usage:",
		/*51*/      "Invalid date specification: ",
		/*52*/      "Number of tokens entered exceeds the allowed number",
		/*53*/      "\"+/-\" cannot be a last token",
		/*54*/      "Cannot specify more than one date",
		/*55*/      "Cannot specify more than one time",
		/*56*/      "Cannot specify more than one day",
		/*57*/      "Cannot specify more than one zone",
		/*58*/      "Year out of range",
		/*59*/      "Month out of range",
		/*60*/      "Date out of range",
		/*61*/      "Minute out of range",
		/*62*/      "Second out of range",
		/*63*/      "Hour out of range",
		/*64*/      "Unable to parse",
		/*65*/      " should not come after \"-\"",
		/*66*/      "Invalid token after \"-\"",
		/*67*/      "Invalid token after \"+\"",
		/*68*/      "Invalid token ",
		/*69*/      "\"never\" should be alone",
		/*70*/      "Number expected after \":\"",
		/*71*/      "Number expected after \"/\"",
		/*72*/      "Year expected after comma",
		/*73*/      "Year/date expected after month",
		/*74*/	    "Policy is in use",
		/*75*/		"while deleting policy",
		/*76*/		"No attributes were specified", //_NO_ATTRIBUTES
		/*77*/		"Principal was not modified", //_PRINC_NOT_MODIFIED
		/*78*/		"Policy was not modified", //_POL_NOT_MODIFIED
		/*79*/		"KDC service object does not exist", //KADM_UNKNOWN_KDC
		/*80*/		"KAdmin service object does not exist", //KADM_UNKNOWN_KADMIN;


		/*81*/		"No such object", //_NO_SUCH_OBJECT
		/*82*/		"KDC service object was not modified", //_KDC_NOT_MODIFIED;
		/*83*/		"KAdmin service object was not modified", //_KADMIND_NOT_MODIFIED;
		/*84*/		"Realm object was not modified", //_REALM_NOT_MODIFIED;
		/*85*/		"Unsupported default encryption type", //KADM_UNSUPPORTED_DEF_ENC_TYPE
		/*86*/		"Unsupported default salt type", //KADM_UNSUPPORTED_DEF_SALT_TYPE


		/*87*/		"Error reading attributes", //_ERROR_READ_ATTR
		/*88*/		"Principal sub tree", //_PRINC_SUB_TREE
		/*89*/		"Insufficient access rights on the principal sub tree", //_INSUF_RIGHTS_ON_PRINC_SUBTREE_ACL
		/*90*/		"Insufficient access rights on the realm object", //_INSUF_RIGHTS_ON_REALM

		/*91*/		"No such principal sub tree", //_NO_SUCH_PRINC_SUBTREE
		/*92*/		"Error modifying the ACL for the principal sub tree", //_ERR_MOD_PRINC_SUBTREE_ACL
		/*93*/		"Error modifying the attribute for principal sub tree", //_ERR_MOD_PRINC_SUBTREE_ATTR
		/*94*/		"Specified principal sub tree already exists", //_PRINC_SUBTREE_EXISTS
		/*95*/		"Error getting the effective rights", //_ERR_GET_EFFECTIVE_RIGHTS

		/*96*/		"Invalid encryption type", //KADM_INVALID_ENC_TYPE
		/*97*/		"Invalid salt type", //KADM_INVALID_SALT_TYPE
		/*98*/		"Principal sub tree attribute does not exist", //KADM_NO_PRINC_SUBTREE
		/*99*/		"No principals in the realm", //KADM_NO_PRINCIPALS
		/*100*/		"No policies in the realm", //_NO_POLICIES
		/*101*/		"No KDC service objects in the realm", //_NO_KDCS
		/*102*/		"No kadmin service objects in the realm", //_NO_KADMINDS
		/*103*/		"added", // KADM_ADDED

		/*104*/  "Invalid minimum password length",// KADM_INVALID_PASSWD_LENGTH;  
		/*105*/  "Both random key and password can not come together",// KADM_RAND_PW_ERROR
		/*106*/  "Length of the password is less than the minimum length",// KADM_ERR_MIN_PWD_LENGTH
		/*107*/  "Invalid key salt pair",
		/*108*/  "Unsupported encryption type",
		/*109*/  "Unsupported salt type",
		/*110*/  "Number of enctype:salttype pair can not be more than two",
		/*111*/   "keytab file name is not allowed for the specified option",//  KADM_KEYTAB_PATH_UNEXPECTED
		/*112*/	 "Password mismatch",//KADM_PASSWD_MISMATCH
		/*113*/	 "keytab file name is expected",//KADM_KEYTAB_PATH_EXPECTED	
		/*114*/	 "kvno is negative",//KADM_KVNO_NEGATIVE
		/*115*/	 "Are you sure you want to delete the principal sub tree",//KADM_CONFIRM_DEL_PRINCSUBTREE
		/*116*/  "maxtixlife is negative",//KADM_MAXTIXLIFE_NEGATIVE
		/*117*/  "maxrenewlife is negative",//KADM_MAXRENEWLIFE_NEGATIVE
		/*118*/  "maxlife is negative",//KADM_MAXLIFE_NEGATIVE
		/*119*/  "minlife is negative",//KADM_MINLIFE_NEGATIVE
		/*120*/	 "port is negative",//KADM_PORT_NEGATIVE
		/*121*/  "secport is negative",//KADM_SECPORT_NEGATIVE
		/*122*/  "port is non numeric",//KADM_PORT_NONNUMERIC
		/*123*/  "secport is non numeric",//KADM_SECPORT_NONNUMERIC
		/*124*/	 "Error reading password",//_ERR_READING_PASSWD
		/*125*/  "Specified principal type is not a user principal",//KADM_NOT_USER_PRINC
		/*126*/  "Specified principal does not have a aliased user FDN",//KADM_NO_ALIASED_NAME
		/*127*/  " is not a kerberos identity of ",//KADM_NOT_PRINC_FOR_USER
		/*128*/  "Please reset the password for",//KADM_RESET_PASSWD
		/*129*/  "Incorrect FDN",//KADM_INCORRECT_FDN
		/*130*/  "no or invalid principal name",//KADM_INVALID_PRN_NAME
		/*131*/  "index already defined for this server", //KADM_INDEX_ALREADY_DEFINED
		/*132*/  "index not defined for this server", //KADM_INDEX_NOT_DEFINED
		/*133*/  "Cannot remove realm container from principal subtrees",//KADM_REALM_MUST_IN_PRINC_SUBTREE
		/*134*/  "search sequence not updated for all servers", //KADM_NOT_ALL_SEARCH_SEQ_UPDATED
		/*135*/  "Schema not extended", //KADM_SCHEMA_NOT_EXTENDED
		/*136*/  "Realm container present, but with different attribute values. Modify", //KADM_CONFIRM_MOD_REALM
		/*137*/  "Realm container present. Continue", //KADM_CONFIRM_REALM_PRESENT
		/*138*/  "Different kind of object with the same name present", //KADM_DIFF_OBJ_WITH_SAME_NAME
		/*139*/  "User cancelled", //KADM_USER_CANCEL
		/*140*/	 "Policy \"Default-policy\" already exists. Modify it",//KADM_CONFIRM_DEF_POLICY_MODIFY
		/*141*/	 "Set Policy named \"Default-Policy\" realm's default policy",//KADM_CONFIRM_DEF_POLICY_SET
		/*142*/	 "Existing principal subtree differ from input. change principal subtree",//KADM_CONFIRM_CHANGE_PRINC_SUBTREE
		/*143*/  "Do you want to refresh the existing princ subtree",//KADM_CONFIRM_REFRESH_PRINC_SUBTREE
		/*144*/  "Do you want to extend kerberos schema",//KADM_CONFIRM_EXTEND_SCHEMA
		/*145*/  "Few role objects were missing. Reassign rights to princ subtree",//KADM_CONFIRM_REASSIGN_RIGHTS
		/*146*/  "Principal subtree not present in realm container as well as input",//KADM_PRINC_SUB_TREE_NOT_PRESENT
		/*147*/  "wait for some time to schema sync. If the problem continues, try restarting server\n",// KADM_SCHEMA_NOT_SYNCHED    		      
		/*148*/  "Multiple principals with same name",//KADM_MULTIPLE_PRINCS_WITH_SAME_NAME
		/*149*/  "default policy already set on realm container",//KADM_CONFIRM_DEF_POLICY_SET_ALREADY
		/*150*/  "User associated with system principal",//KADM_SYSTEM_PRINCIPAL_ASSIGNED_TO_USER
		/*151*/  "master principal exists. Refresh it",//_MASTER_PRINC_EXIST_CHANGE
		/*152*/  "Master password does not match. Reset master password", //KADM_MASTER_PRINC_NEEDS_CHANGE
		/*153*/  "Reset other realm principals",//KADM_OTHER_PRINC_EXIST_CHANGE
		/*154*/  "Object or its parent does not exist",//_NO_SUCH_OBJECT_EXIST
		/*155*/  "Are you sure you want to delete kdc",//KADM_CONFIRM_DEL_KDC 
		/*156*/  "Are you sure you want to delete kadmind",//KADM_CONFIRM_DEL_KADMIND
		/*157*/  "Are you sure you want to delete the realm",//KADM_CONFIRM_DEL_REALM
		/*158*/  "not removed",//KADM_NOT_REMOVED
		/*159*/	 "Invalid principal sub tree value.",
		/*160*/  "principal subtree sequence is non numeric", //KADM_PRINCSUBTREESEQUENCE_NONNUMERIC
		/*161*/  "Remote and Local options are mixed.",//KADM_REMOTE_LOCAL_OPTIONS_MIXED
		/*162*/  "Admin principal name is missing.", //KADM_MISSING_PRINC_NAME
		/*163*/	 "STATUS",
		/*164*/	 "Authenticated",
		/*165*/	 "Not",
		/*166*/	 "REALM",
		/*167*/	 "No Realms to display",
		/*168*/	 "names",
		/*169*/	 "No Realm has been chosen for administration",//KADM_NO_REALM_FOR_ADMIN
		/*170*/	 "No Realms exist",//KADM_NO_REALMS_EXIST
		/*171*/	 "Encryption type can not be specified without a password",//KADM_ENCTYPE_NOT_EXPECTED
		/*172*/	 "Not authenticated to the realm",//KADM_NOT_AUTHENTICATED_TO_KRB
		/*173*/	 "Realm already exists.",//KADM_REALM_EXISTS
		/*174*/	 "Invalid Realm FDN", //KADM_INVALID_REALM_FDN
		/*175*/	 "configured.",		// KADM_CONFIGURED
		/*176*/	 "Realm configuration was aborted.",//KADM_ABORT_REALM_CONFIGURATION
		/*177*/  "Realm configure failed.",//KADM_REALM_CONFIGURE_FAILED
		/*178*/	 "chosen for administration.",//	KADM_CHOSEN_FOR_ADMIN
		/*179*/  "Disconnected from the realm",//KADM_DISCONNECTED_FROM_REALM		
		/*180*/  "Kerberos Service name is not present",//KADM_SRV_NAME_NOT_PRESENT

			// Stash related strings

		/*181*/	"Successfully stashed the master key into ",//MASTER_KEY_STASH_SUCCESS
		/*182*/	"Successfully stashed the password for the service",//KADM_STASH_SRV_PASSWORD
		/*183*/	"at",//KADM_AT									
		/*184*/	"master or service_name is not present",//KADM_NAME_NOT_PRESENT
		/*185*/	"Successfully removed the master key stash file",//MASTER_KEY_STASH_REMOVAL_SUCCESS
		/*186*/ "Successfully removed the LDAP Password stash for",//LDAP_PASSWD_STASH_REMOVAL_SUCCESS
		/*187*/	"from",// KADM_FROM									
		/*188*/	"Foreign Principals do not exist", //KADM_NO_FOREIGN_PRINCIPALS
		/*189*/ "Realm is not specified", 
		
		/*190*/ "Incorrect KeyType:SaltType pairs; Unequal number of key types " +
		        "and salt types",//KADM_SALT_ENC_TYPES_NOT_IN_PAIRS
		/*191*/ "Principal expiration is not expected" , //KADM_PRINCIPAL_EXPIRATION_UNEXPECTED	
		/*192*/ "Can not specify password or random key, if Universal Password is chosen",	//KADM_UP_RANDKEY_PASSWD_ERROR 										
        /*193*/	"Specified object is not a principal object", 
        /*194*/	"Specified object is not a user object",
        /*195*/ "Malformed principal key",
		/*196*/ "LDAPConnection handle is NULL",
		/*197*/	"FDN is NULL",
		/*198*/ "Name is NULL",
		/*199*/ "Principal object is outside the subtree of the Realm",
		/*200*/ "Invalid search scope",
		/*201*/ "Universal Password option can not be specified for a non user principal",  							
        /*202*/ "Password or Random Key should be specified", 
        /*203*/ "No Principals were specified for deletion", 
        /*204*/ "More than one principal with the same name exist", 
        /*205*/ "Specified object is not a policy object,",
        /*206*/	"Keys do not exist for the specified object,", 
        /*207*/	"Key is not available in the specified file,", 
        
        //Common Error Codes
        /*208*/ "Server received a corrupted request",
        /*209*/	"The communication channel is not secure",
        /*210*/	"System Failure; Unable to process the request",
        /*211*/ "The Server does not have enough memory to " +
                "process the request",
        /*212*/	"The request is not supported by the current " +
                "implementation",
        /*213*/ "The protocol version of the client is not " +
                "supported by the server", 
        /*214*/ "Unable to resolve the proper replica type", 
        /*215*/ "Encryption type requested is not supported", 
        /*216*/ "Salt type requested is not supported",
	    /*217*/	"Principal key is corrupted",//KADM_CORRUPT_USER_KEY
	    /*218*/ "Unable to read the master key for the " +
                "specified realm", 
	    /*219*/	"Master key is corrupted",
        /*220*/	"Requested principal key is not found in eDirectory",
        /*221*/ "Requested Master key is not found in eDirectory",
        /*222*/	"Principal name exceeds the maximum size limit", 
        /*223*/ "Principal key exceeds the maximum size limit",
	    /*224*/	"Unrecognizable response from Server",  
	    /*225*/	"Realm Name exceeds the maximum size limit",     
        /*226*/ "An unknown error has occurred",  
	    /*227*/	"Decrypt integrity check failed; " +
                "Encrypted data might have been modified",  
	    /*228*/ "Error parsing the inputs",  
	    /*229*/	"Specified password has less number of characters " +
                "than that is specified in the Password Policy",   
	    /*230*/	"Can not specify random key, if Universal Password is " +
	        "chosen either on Principal or Realm,",
        /*231*/	"ImportKey Failed: Verify the PrincipalName: The Name given should be same as the pricipal name in the key & make sure you are giving the valid Keyfile path"
	};
	
	/**
	 * Fragments kept outside kadmMessage and read by name. KADM_WHILE is the single word, whereas
	 * indices 30, 42 and 75 hold complete "while ..." phrases.
	 */
	public static final String KADM_WHILE						= 	"while";
	/**
	 * Neither has a leading space or period, so a space must be added after an object label:
	 * KADM_PRINCIPAL + " " + KADM_ALREADY_EXIST gives "Principal already exists", the same text as
	 * kadmMessage[11].
	 */
	public static final String KADM_ALREADY_EXIST				=	"already exists";		
	public static final String KADM_DOES_NOT_EXIST 				=	"does not exist"; 


}
