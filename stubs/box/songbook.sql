-- The stand-in box's song book: the tables and columns that SongDao and SingerDao read.
-- KBox builds songbook.db from this file when it starts. One statement per line.
-- Song.Language: 1 Mandarin, 2 Cantonese, 3 Taiwanese, 4 English, 5 Japanese, 6 Korean, 7 Malay, >9 other.
-- Song.Type: 1 dialect, 2 classic, 3 blessing, 4 children, 5 military, 6 dance; Song.sex 3 couple.
-- Star.sex: runs of three per region (female, male, band): 1-3 mainland, 4-6 Hong Kong and Taiwan,
-- 7-9 Europe and America, 10-12 Malaysia, 13-15 Japan and Korea, 16-18 other. Star.Area is
-- filled by the app (SingerDao.updateSingerHothit) with each singer's song count.
create table Song(ID integer primary key, Name text, Actor text, SecondActor text, Language integer, MtvOrVcd text, Type integer, sex integer, Hothit integer, Qindex text);
create table NewSong(ID integer, date text);
create table Star(Actor text, Area integer, sex integer, Hothit integer, Qindex text);
create table Disco(ID integer primary key, Name text, Actor text, Language integer, MtvOrVcd text, Hothit integer);
insert into Star values('林小雨', 0, 1, 95, 'LXY');
insert into Star values('陈晓月', 0, 1, 60, 'CXY');
insert into Star values('王大海', 0, 2, 80, 'WDH');
insert into Star values('星河乐队', 0, 3, 70, 'XHYD');
insert into Star values('周若兰', 0, 4, 66, 'ZRL');
insert into Star values('张子豪', 0, 5, 77, 'ZZH');
insert into Star values('海风组合', 0, 6, 55, 'HFZH');
insert into Star values('Anna Bell', 0, 7, 50, 'AB');
insert into Star values('Tom Rivers', 0, 8, 45, 'TR');
insert into Star values('The Maples', 0, 9, 40, 'TM');
insert into Star values('Siti Aminah', 0, 10, 35, 'SA');
insert into Star values('Ahmad Razak', 0, 11, 30, 'AR');
insert into Star values('Kopi Band', 0, 12, 25, 'KB');
insert into Star values('佐藤花子', 0, 13, 48, 'ZTHZ');
insert into Star values('金敏俊', 0, 14, 52, 'JMJ');
insert into Star values('樱花组合', 0, 15, 20, 'YHZH');
insert into Star values('Maria Lopez', 0, 16, 15, 'ML');
insert into Star values('Ivan Petrov', 0, 17, 12, 'IP');
insert into Star values('Nordlys', 0, 18, 10, 'NL');
insert into Star values('无歌歌手', 0, 2, 5, 'WGGS');
insert into Song values(10001, '春风十里', '林小雨', '', 1, 'MTV', 2, 0, 980, 'CFSL');
insert into Song values(10002, '小城夜雨', '林小雨', '王大海', 1, 'MTV', 0, 3, 870, 'XCYY');
insert into Song values(10003, '大海的歌', '王大海', '', 1, 'LIVE', 5, 0, 760, 'DHDG');
insert into Song values(10004, '星河', '星河乐队', '', 1, 'MTV', 6, 0, 650, 'XH');
insert into Song values(10005, '月光小夜曲', '陈晓月', '', 1, 'LIVE', 2, 0, 540, 'YGXYQ');
insert into Song values(10006, '生日快乐', '陈晓月', '', 1, 'MTV', 3, 0, 430, 'SRKL');
insert into Song values(10007, '港湾灯火', '周若兰', '', 2, 'MTV', 0, 0, 320, 'GWDH');
insert into Song values(10008, '友谊长存', '张子豪', '周若兰', 2, 'LIVE', 0, 3, 210, 'YYCC');
insert into Song values(10009, '海风吹', '海风组合', '', 3, 'MTV', 1, 0, 190, 'HFC');
insert into Song values(10010, '故乡的月', '张子豪', '', 3, 'LIVE', 1, 0, 180, 'GXDY');
insert into Song values(10011, 'Morning Light', 'Anna Bell', '', 4, 'MTV', 0, 0, 170, 'ML');
insert into Song values(10012, 'River Road', 'Tom Rivers', '', 4, 'LIVE', 6, 0, 160, 'RR');
insert into Song values(10013, 'Maple Leaves', 'The Maples', '', 4, 'MTV', 0, 0, 150, 'ML');
insert into Song values(10014, '桜の道', '佐藤花子', '', 5, 'MTV', 0, 0, 140, 'YZD');
insert into Song values(10015, '夏の空', '樱花组合', '', 5, 'LIVE', 4, 0, 130, 'XZK');
insert into Song values(10016, '별빛', '金敏俊', '', 6, 'MTV', 0, 0, 120, 'BG');
insert into Song values(10017, '바다', '金敏俊', '', 6, 'LIVE', 0, 0, 110, 'BD');
insert into Song values(10018, 'Bunga Raya', 'Siti Aminah', '', 7, 'MTV', 0, 0, 100, 'BR');
insert into Song values(10019, 'Pantai', 'Ahmad Razak', 'Kopi Band', 7, 'LIVE', 0, 0, 90, 'PT');
insert into Song values(10020, 'La Luna', 'Maria Lopez', '', 10, 'MTV', 0, 0, 80, 'LL');
insert into Song values(10021, 'Zima', 'Ivan Petrov', '', 11, 'LIVE', 0, 0, 70, 'ZM');
insert into Song values(10022, 'Nordlys', 'Nordlys', '', 12, 'MTV', 0, 0, 60, 'NL');
insert into Song values(10023, '小星星', '陈晓月', '', 1, 'MTV', 4, 0, 50, 'XXX');
insert into Song values(10024, '军港之夜', '王大海', '', 1, 'LIVE', 5, 0, 40, 'JGZY');
insert into Song values(10025, '恭喜发财', '周若兰', '', 2, 'MTV', 3, 0, 30, 'GXFC');
insert into Song values(10026, '阿里山', '海风组合', '张子豪', 3, 'LIVE', 6, 3, 0, 'ALS');
insert into Song values(10027, 'Old Friends', 'Tom Rivers', 'Anna Bell', 4, 'MTV', 0, 0, 0, 'OF');
insert into Song values(10028, 'Pulau', 'Kopi Band', '', 7, 'MTV', 0, 0, 0, 'PL');
insert into Song values(10029, '星空下', '星河乐队', '', 1, 'MTV', 0, 0, 20, 'XKX');
insert into NewSong values(10029, '2026-11-30');
insert into NewSong values(10004, '2026-10-15');
insert into NewSong values(10016, '2026-09-01');
insert into Disco values(20001, '夜店节拍', '星河乐队', 1, 'MTV', 300);
insert into Disco values(20002, 'Dance All Night', 'The Maples', 4, 'LIVE', 200);
