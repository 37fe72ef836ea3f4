/*
 * Catalogue of seventy skill perks, ten for each of seven skills. Each perk ties together a
 * display name, an owning SkillType, an unlock level, one numeric effect value, a rarity, and two
 * Portuguese text strings. Every skill group runs its levels from 25 to 250 in steps of 25, in
 * this order: three COMMON, three UNCOMMON, two RARE, one EPIC and one LEGENDARY. Constants are
 * grouped by skill and sorted by ascending level, which is the order values() returns. The unit of
 * the effect value differs per perk: percent, seconds, armour points, hit counts or fortune bonus.
 */
package com.fenreto.thekingskill.data;

/**
 * Only effectValue is stored as a number; secondary figures such as chances, cooldowns and
 * thresholds exist only inside the description strings.
 */
public enum PerkType {

    /*
     * MINERAÇÃO
     */

    MINING_VEIO_PROMISSOR(
            "Veio Promissor",
            SkillType.MINERACAO,
            25,
            0.5D,
            Rarity.COMMON,
            "Fortuna +0.5",
            "Aumenta levemente sua chance de obter recursos extras ao minerar."
    ),

    /**
     * Fortune grows by 0.5 for each 25 levels, so effectValue equals requiredLevel / 50: level 50
     * gives 1.0.
     */
    MINING_OLHO_DO_GEOLOGO(
            "Olho do Geologo",
            SkillType.MINERACAO,
            50,
            1.0D,
            Rarity.COMMON,
            "Fortuna +1.0",
            "Melhora sua leitura dos veios e aumenta a recompensa de mineracao."
    ),

    /**
     * Level 75 gives 1.5, matching the "+1.5" in its label.
     */
    MINING_ROCHA_GENEROSA(
            "Rocha Generosa",
            SkillType.MINERACAO,
            75,
            1.5D,
            Rarity.COMMON,
            "Fortuna +1.5",
            "Blocos minerados podem render mais recursos."
    ),

    /**
     * First UNCOMMON mining perk; at level 100 the fortune bonus is 2.0.
     */
    MINING_MAOS_EXPERIENTES(
            "Maos Experientes",
            SkillType.MINERACAO,
            100,
            2.0D,
            Rarity.UNCOMMON,
            "Fortuna +2.0",
            "Sua experiencia torna a mineracao mais eficiente."
    ),

    /**
     * Level 125 gives 2.5, still on the requiredLevel / 50 line.
     */
    MINING_VEIOS_ABUNDANTES(
            "Veios Abundantes",
            SkillType.MINERACAO,
            125,
            2.5D,
            Rarity.UNCOMMON,
            "Fortuna +2.5",
            "Veios minerais passam a render melhor com mais frequencia."
    ),

    /**
     * Last UNCOMMON tier of the group: level 150 with 3.0.
     */
    MINING_INSTINTO_MINERAL(
            "Instinto Mineral",
            SkillType.MINERACAO,
            150,
            3.0D,
            Rarity.UNCOMMON,
            "Fortuna +3.0",
            "Voce sente melhor onde extrair riquezas escondidas."
    ),

    /**
     * RARE begins at 175; 3.5 keeps the half-step progression.
     */
    MINING_MESTRE_DOS_VEIOS(
            "Mestre dos Veios",
            SkillType.MINERACAO,
            175,
            3.5D,
            Rarity.RARE,
            "Fortuna +3.5",
            "Sua conexao com os veios minerais aumenta bastante."
    ),

    /**
     * Second and last RARE mining perk: 4.0 at level 200.
     */
    MINING_PROSPERIDADE_SUBTERRANEA(
            "Prosperidade Subterranea",
            SkillType.MINERACAO,
            200,
            4.0D,
            Rarity.RARE,
            "Fortuna +4.0",
            "As profundezas recompensam melhor sua mineracao."
    ),

    /**
     * Only EPIC entry in the group: level 225 gives 4.5.
     */
    MINING_RIQUEZA_DAS_PROFUNDEZAS(
            "Riqueza das Profundezas",
            SkillType.MINERACAO,
            225,
            4.5D,
            Rarity.EPIC,
            "Fortuna +4.5",
            "Minerar em alto nivel revela riquezas incomuns."
    ),

    /**
     * LEGENDARY end of the mining track: level 250 and fortune 5.0, the largest mining value.
     */
    MINING_CORACAO_DA_MONTANHA(
            "Coracao da Montanha",
            SkillType.MINERACAO,
            250,
            5.0D,
            Rarity.LEGENDARY,
            "Fortuna +5.0",
            "Sua conexao com a montanha se torna absoluta."
    ),

    /*
     * ESPADACHIM
     */

    SWORD_GOLPE_PRECISO(
            "Golpe Preciso",
            SkillType.ESPADACHIM,
            25,
            15,
            Rarity.COMMON,
            "Primeiro golpe +15%",
            "O primeiro ataque contra um alvo causa 15% de dano extra. Cooldown por alvo: 8s."
    ),

    /**
     * Unlike mining, sword values are int literals widened to double. Here 20 is the percent of
     * knockback removed while a sword is held.
     */
    SWORD_POSTURA_DE_COMBATE(
            "Postura de Combate",
            SkillType.ESPADACHIM,
            50,
            20,
            Rarity.COMMON,
            "Recuo recebido -20%",
            "Enquanto segura uma espada, voce recebe 20% menos recuo."
    ),

    /**
     * 15 is the bleed chance in percent; the 4-second duration lives only in the description.
     */
    SWORD_LAMINA_AFIADA(
            "Lamina Afiada",
            SkillType.ESPADACHIM,
            75,
            15,
            Rarity.COMMON,
            "Sangramento 15%",
            "Seus ataques com espada tem 15% de chance de aplicar sangramento por 4s."
    ),

    /**
     * 12 is the extra damage percent; the 35% health threshold appears only in the text.
     */
    SWORD_SANGUE_FRIO(
            "Sangue Frio",
            SkillType.ESPADACHIM,
            100,
            12,
            Rarity.UNCOMMON,
            "Execucao +12%",
            "Contra inimigos abaixo de 35% da vida, seus ataques causam 12% de dano extra."
    ),

    SWORD_RITMO_DE_BATALHA(
            "Ritmo de Batalha",
            SkillType.ESPADACHIM,
            125,
            3,
            Rarity.UNCOMMON,
            "3 hits: Speed I",
            "Ao acertar 3 golpes seguidos, recebe Speed I por 3s."
    ),

    SWORD_FURIA_CONTROLADA(
            "Furia Controlada",
            SkillType.ESPADACHIM,
            150,
            5,
            Rarity.UNCOMMON,
            "Abate: Strength I",
            "Ao derrotar um inimigo, recebe Strength I por 5s. Cooldown: 20s."
    ),

    /**
     * 25 is the extra total bleed damage percent; the 6-second duration appears only in the text.
     */
    SWORD_CORTE_PROFUNDO(
            "Corte Profundo",
            SkillType.ESPADACHIM,
            175,
            25,
            Rarity.RARE,
            "Sangramento melhorado",
            "Sangramento dura 6s e causa 25% mais dano total."
    ),

    /**
     * 10 is the damage bonus percent against a target that, per the text, hit the player within
     * 5s.
     */
    SWORD_DUELO_IMPLACAVEL(
            "Duelo Implacavel",
            SkillType.ESPADACHIM,
            200,
            10,
            Rarity.RARE,
            "Contra-ataque +10%",
            "Contra um alvo que te atacou nos ultimos 5s, voce causa 10% de dano extra."
    ),

    /**
     * The stored 25 is the armour share ignored; the 20% trigger chance appears only in the
     * description.
     */
    SWORD_MESTRE_DA_LAMINA(
            "Mestre da Lamina",
            SkillType.ESPADACHIM,
            225,
            25,
            Rarity.EPIC,
            "Ignora armadura",
            "Seus ataques tem 20% de chance de ignorar 25% da armadura do alvo."
    ),

    /**
     * 6 is the buff duration in seconds; the 30% health threshold and the 60-second cooldown
     * appear only in the text.
     */
    SWORD_CORACAO_DO_GUERREIRO(
            "Coracao do Guerreiro",
            SkillType.ESPADACHIM,
            250,
            6,
            Rarity.LEGENDARY,
            "Ultimo folego",
            "Abaixo de 30% da vida, recebe Strength I e Resistance I por 6s. Cooldown: 60s."
    ),

    /*
     * DEFESA
     */

    DEFENSE_GUARDA_FIRME(
            "Guarda Firme",
            SkillType.DEFESA,
            25,
            20,
            Rarity.COMMON,
            "Bloqueio 15%",
            "Ao receber dano, tem 15% de chance de reduzir 20% do dano recebido."
    ),

    /**
     * 2 is flat armour points, not a percent. The entry above stores 20, its damage cut, while its
     * label shows the 15% chance.
     */
    DEFENSE_PELE_DE_PEDRA(
            "Pele de Pedra",
            SkillType.DEFESA,
            50,
            2,
            Rarity.COMMON,
            "Armadura cheia +2",
            "Enquanto estiver com vida cheia, recebe +2 de armadura temporaria."
    ),

    /**
     * 10 is the push chance in percent.
     */
    DEFENSE_CONTRA_IMPACTO(
            "Contra Impacto",
            SkillType.DEFESA,
            75,
            10,
            Rarity.COMMON,
            "Repulsao 10%",
            "Ao bloquear dano, tem 10% de chance de empurrar o inimigo."
    ),

    /**
     * 20 is the duration cut in percent for slowness, weakness and poison.
     */
    DEFENSE_VONTADE_INABALAVEL(
            "Vontade Inabalavel",
            SkillType.DEFESA,
            100,
            20,
            Rarity.UNCOMMON,
            "Debuffs -20%",
            "Reduz a duracao de lentidao, fraqueza e veneno em 20%."
    ),

    DEFENSE_BARREIRA_REATIVA(
            "Barreira Reativa",
            SkillType.DEFESA,
            125,
            6,
            Rarity.UNCOMMON,
            "Absorption I",
            "Ao cair abaixo de 50% da vida, recebe Absorption I por 6s. Cooldown: 45s."
    ),

    /**
     * 15 is the projectile damage reduction in percent.
     */
    DEFENSE_CASCA_GROSSA(
            "Casca Grossa",
            SkillType.DEFESA,
            150,
            15,
            Rarity.UNCOMMON,
            "Projeteis -15%",
            "Dano de projeteis recebido e reduzido em 15%."
    ),

    DEFENSE_ULTIMA_DEFESA(
            "Ultima Defesa",
            SkillType.DEFESA,
            175,
            5,
            Rarity.RARE,
            "Resistance I",
            "Abaixo de 30% da vida, recebe Resistance I por 5s. Cooldown: 60s."
    ),

    /**
     * 25 is the percent cut to the next hit; no field says what counts as a strong hit.
     */
    DEFENSE_GUARDIAO_INTERIOR(
            "Guardiao Interior",
            SkillType.DEFESA,
            200,
            25,
            Rarity.RARE,
            "Proximo dano -25%",
            "Ao receber um hit forte, reduz o proximo dano recebido em 25%. Cooldown: 20s."
    ),

    /**
     * 20 is the trigger chance; the half-heart heal and the 8-second cooldown appear only in the
     * text.
     */
    DEFENSE_ARMADURA_VIVA(
            "Armadura Viva",
            SkillType.DEFESA,
            225,
            20,
            Rarity.EPIC,
            "Cura defensiva",
            "Ao receber dano, tem 20% de chance de regenerar meio coracao. Cooldown: 8s."
    ),

    /**
     * 4 is the Resistance II duration in seconds; the 180-second cooldown is the longest any
     * description names.
     */
    DEFENSE_CORACAO_DA_FORTALEZA(
            "Coracao da Fortaleza",
            SkillType.DEFESA,
            250,
            4,
            Rarity.LEGENDARY,
            "Nega golpe fatal",
            "Quando receberia um golpe fatal, fica com 1 HP e recebe Resistance II por 4s. Cooldown: 180s."
    ),

    /*
     * EXPLORAÇÃO
     */

    EXPLORATION_OLHO_DO_VIAJANTE(
            "Olho do Viajante",
            SkillType.EXPLORACAO,
            25,
            8,
            Rarity.COMMON,
            "Loot extra 8%",
            "Baus de estruturas tem pequena chance de gerar loot extra simples."
    ),

    /**
     * 15 is the cut, in percent, to hunger spent while sprinting.
     */
    EXPLORATION_PASSOS_ECONOMICOS(
            "Passos Economicos",
            SkillType.EXPLORACAO,
            50,
            15,
            Rarity.COMMON,
            "Fome ao correr -15%",
            "Reduz o consumo de fome ao correr durante viagens."
    ),

    /**
     * 10 is the added rare-item chance in percent for structure chests.
     */
    EXPLORATION_FARO_DE_TESOURO(
            "Faro de Tesouro",
            SkillType.EXPLORACAO,
            75,
            10,
            Rarity.COMMON,
            "Item raro +10%",
            "Baus de estruturas tem chance maior de conter item raro."
    ),

    /**
     * 20 exceeds the level-50 hunger cut, and the text extends it to jumping.
     */
    EXPLORATION_MOCHILA_LEVE(
            "Mochila Leve",
            SkillType.EXPLORACAO,
            100,
            20,
            Rarity.UNCOMMON,
            "Fome de viagem -20%",
            "Reduz o consumo de fome ao correr e pular durante exploracao."
    ),

    /**
     * 50 appears in neither text string, which only promises extra XP for a new biome.
     */
    EXPLORATION_CARTOGRAFO_NATO(
            "Cartografo Nato",
            SkillType.EXPLORACAO,
            125,
            50,
            Rarity.UNCOMMON,
            "Bioma novo: XP",
            "Ao descobrir um bioma novo, recebe XP extra."
    ),

    /**
     * 12 is the loot bonus percent, which the text limits to dungeon, temple and mineshaft chests.
     */
    EXPLORATION_CACADOR_DE_RUINAS(
            "Cacador de Ruinas",
            SkillType.EXPLORACAO,
            150,
            12,
            Rarity.UNCOMMON,
            "Loot de ruinas +12%",
            "Baus de dungeon, templo e mineshaft tem chance de gerar loot extra melhor."
    ),

    /**
     * 25 is the ceiling of a cut that, per the text, grows with distance from spawn.
     */
    EXPLORATION_LONGA_JORNADA(
            "Longa Jornada",
            SkillType.EXPLORACAO,
            175,
            25,
            Rarity.RARE,
            "Fome longe do spawn -25%",
            "Quanto mais longe do spawn, menor o consumo de fome, ate 25%."
    ),

    /**
     * 5 is the special-loot chance in percent.
     */
    EXPLORATION_RELIQUIAS_PERDIDAS(
            "Reliquias Perdidas",
            SkillType.EXPLORACAO,
            200,
            5,
            Rarity.RARE,
            "Loot especial 5%",
            "Pequena chance de encontrar loot especial em baus de estrutura."
    ),

    /**
     * 15 is the added saturation in percent.
     */
    EXPLORATION_MESTRE_DO_SUPRIMENTO(
            "Mestre do Suprimento",
            SkillType.EXPLORACAO,
            225,
            15,
            Rarity.EPIC,
            "Saturacao +15%",
            "Comer alimento recupera um pouco mais de saturacao durante exploracao."
    ),

    /**
     * Stores 1; neither text string ties a number to it.
     */
    EXPLORATION_CORACAO_DO_EXPLORADOR(
            "Coracao do Explorador",
            SkillType.EXPLORACAO,
            250,
            1,
            Rarity.LEGENDARY,
            "Recompensa lendaria",
            "A primeira vez abrindo bau de estrutura rara pode gerar uma recompensa lendaria."
    ),

    /*
     * FORJA
     */

    FORGE_MAOS_DO_FERREIRO(
            "Maos do Ferreiro",
            SkillType.FORJA,
            25,
            5,
            Rarity.COMMON,
            "Durabilidade +5%",
            "Itens craftados por voce tem 5% mais durabilidade."
    ),

    /**
     * 10 is the anvil XP discount in percent; the first forge entry's 5 is its durability gain.
     */
    FORGE_REPAROS_ECONOMICOS(
            "Reparos Economicos",
            SkillType.FORJA,
            50,
            10,
            Rarity.COMMON,
            "Bigorna -10% XP",
            "Reparar itens na bigorna custa 10% menos XP."
    ),

    /**
     * 3 is the resistance increase in percent for crafted armour.
     */
    FORGE_METAL_TEMPERADO(
            "Metal Temperado",
            SkillType.FORJA,
            75,
            3,
            Rarity.COMMON,
            "Armadura +3%",
            "Armaduras craftadas por voce recebem 3% mais resistencia."
    ),

    /**
     * 10 is the wear reduction percent for crafted swords and tools.
     */
    FORGE_FIO_REFORCADO(
            "Fio Reforcado",
            SkillType.FORJA,
            100,
            10,
            Rarity.UNCOMMON,
            "Desgaste -10%",
            "Espadas e ferramentas craftadas por voce perdem 10% menos durabilidade."
    ),

    /**
     * 15 is not restated in either string, which speaks only of a chance to recover materials.
     */
    FORGE_FORJA_CUIDADOSA(
            "Forja Cuidadosa",
            SkillType.FORJA,
            125,
            15,
            Rarity.UNCOMMON,
            "Recupera material",
            "Chance de recuperar parte dos materiais quando uma ferramenta craftada por voce quebra."
    ),

    /**
     * 8 is likewise absent from both strings.
     */
    FORGE_LIGA_APRIMORADA(
            "Liga Aprimorada",
            SkillType.FORJA,
            150,
            8,
            Rarity.UNCOMMON,
            "Bonus aleatorio",
            "Equipamentos craftados por voce podem receber um pequeno bonus aleatorio."
    ),

    /**
     * 15 is the cut, in percent, to the accumulated anvil penalty.
     */
    FORGE_MESTRE_DA_BIGORNA(
            "Mestre da Bigorna",
            SkillType.FORJA,
            175,
            15,
            Rarity.RARE,
            "Penalidade -15%",
            "Reduz a penalidade acumulada da bigorna em 15%."
    ),

    /**
     * 1 matches the single break protection the text describes.
     */
    FORGE_ALMA_DO_EQUIPAMENTO(
            "Alma do Equipamento",
            SkillType.FORJA,
            200,
            1,
            Rarity.RARE,
            "Protege quebra",
            "Item reparado por voce ganha protecao contra quebrar uma vez."
    ),

    /**
     * 10 is absent from both strings, which speak of a small chance.
     */
    FORGE_OBRA_PRIMA(
            "Obra-Prima",
            SkillType.FORJA,
            225,
            10,
            Rarity.EPIC,
            "Durabilidade rara",
            "Pequena chance de craftar item com durabilidade muito maior."
    ),

    /**
     * 1 matches the single first legendary item the text names.
     */
    FORGE_CORACAO_DA_FORJA(
            "Coracao da Forja",
            SkillType.FORJA,
            250,
            1,
            Rarity.LEGENDARY,
            "Equipamento lendario",
            "O primeiro equipamento lendario craftado recebe um bonus especial permanente."
    ),

    /*
     * ALQUIMIA
     */

    ALCHEMY_MAOS_DO_ALQUIMISTA(
            "Maos do Alquimista",
            SkillType.ALQUIMIA,
            25,
            8,
            Rarity.COMMON,
            "Duracao +8%",
            "Pocoes criadas por voce duram 8% mais."
    ),

    /**
     * 10 is the chance in percent to keep a secondary ingredient.
     */
    ALCHEMY_FRASCO_ECONOMICO(
            "Frasco Economico",
            SkillType.ALQUIMIA,
            50,
            10,
            Rarity.COMMON,
            "Ingrediente 10%",
            "Tem 10% de chance de nao consumir ingrediente secundario ao preparar pocao."
    ),

    /**
     * 15 is the strength cut for negative potion and poison effects.
     */
    ALCHEMY_MISTURA_ESTAVEL(
            "Mistura Estavel",
            SkillType.ALQUIMIA,
            75,
            15,
            Rarity.COMMON,
            "Efeitos ruins -15%",
            "Reduz em 15% a forca de efeitos negativos de pocoes e venenos sobre voce."
    ),

    /**
     * 20 is the duration cut for Poison and Wither.
     */
    ALCHEMY_SANGUE_RESISTENTE(
            "Sangue Resistente",
            SkillType.ALQUIMIA,
            100,
            20,
            Rarity.UNCOMMON,
            "Veneno -20%",
            "Veneno e Wither duram 20% menos em voce."
    ),

    /**
     * 15 is the added healing percent for healing potions.
     */
    ALCHEMY_CURA_REFINADA(
            "Cura Refinada",
            SkillType.ALQUIMIA,
            125,
            15,
            Rarity.UNCOMMON,
            "Cura +15%",
            "Pocoes de cura usadas por voce recuperam 15% mais vida."
    ),

    /**
     * 12 is the added duration percent on enemies hit by negative thrown potions.
     */
    ALCHEMY_TOXINA_CONCENTRADA(
            "Toxina Concentrada",
            SkillType.ALQUIMIA,
            150,
            12,
            Rarity.UNCOMMON,
            "Toxina +12%",
            "Pocoes arremessaveis negativas duram 12% mais nos inimigos."
    ),

    /**
     * 45 equals the cooldown seconds named in the text; the removal chance itself has no number.
     */
    ALCHEMY_ANTIDOTO_NATURAL(
            "Antidoto Natural",
            SkillType.ALQUIMIA,
            175,
            45,
            Rarity.RARE,
            "Remove veneno",
            "Ao ficar envenenado, tem chance de remover o efeito automaticamente. Cooldown: 45s."
    ),

    /**
     * 10 appears in neither string.
     */
    ALCHEMY_CATALISADOR_ARCANO(
            "Catalisador Arcano",
            SkillType.ALQUIMIA,
            200,
            10,
            Rarity.RARE,
            "Duracao extra",
            "Pocoes positivas podem ganhar pequena duracao extra aleatoria."
    ),

    /**
     * 25 is the healing boost, which per the text applies only below 30% health.
     */
    ALCHEMY_ELIXIR_DE_EMERGENCIA(
            "Elixir de Emergencia",
            SkillType.ALQUIMIA,
            225,
            25,
            Rarity.EPIC,
            "Cura critica +25%",
            "Abaixo de 30% da vida, pocoes de cura sao 25% mais fortes."
    ),

    /**
     * Stores 1; the text names one bonus effect per cooldown but gives no cooldown length.
     */
    ALCHEMY_CORACAO_DO_ALQUIMISTA(
            "Coracao do Alquimista",
            SkillType.ALQUIMIA,
            250,
            1,
            Rarity.LEGENDARY,
            "Efeito bonus",
            "Uma vez por cooldown, beber pocao positiva aplica um segundo efeito bonus curto."
    ),

    /*
     * AGRICULTURA
     */

    FARMING_MAOS_VERDES(
            "Maos Verdes",
            SkillType.AGRICULTURA,
            25,
            10,
            Rarity.COMMON,
            "Semente extra 10%",
            "Colheitas tem 10% de chance de dropar uma semente extra."
    ),

    /**
     * 8 is the extra food chance in percent on mature crops.
     */
    FARMING_SAFRA_GENEROSA(
            "Safra Generosa",
            SkillType.AGRICULTURA,
            50,
            8,
            Rarity.COMMON,
            "Alimento extra 8%",
            "Colheitas maduras tem 8% de chance de dropar alimento extra."
    ),

    /**
     * 10 is absent from both strings, whose label speaks only of mild growth.
     */
    FARMING_TERRA_NUTRIDA(
            "Terra Nutrida",
            SkillType.AGRICULTURA,
            75,
            10,
            Rarity.COMMON,
            "Crescimento leve",
            "Plantas proximas crescem levemente mais rapido apos voce colher."
    ),

    /**
     * 15 is absent from both strings.
     */
    FARMING_CRIADOR_CUIDADOSO(
            "Criador Cuidadoso",
            SkillType.AGRICULTURA,
            100,
            15,
            Rarity.UNCOMMON,
            "Criacao: XP",
            "Animais reproduzidos por voce tem chance de gerar XP extra."
    ),

    /**
     * 5 is absent from both strings, which describe only a small chance.
     */
    FARMING_SEMENTES_RARAS(
            "Sementes Raras",
            SkillType.AGRICULTURA,
            125,
            5,
            Rarity.UNCOMMON,
            "Sementes raras",
            "Pequena chance de obter sementes raras ao colher plantacoes."
    ),

    /**
     * 12 is the added saturation percent for food the player planted or cooked.
     */
    FARMING_BANQUETE_NATURAL(
            "Banquete Natural",
            SkillType.AGRICULTURA,
            150,
            12,
            Rarity.UNCOMMON,
            "Saturacao +12%",
            "Comidas plantadas ou cozidas por voce dao um pouco mais de saturacao."
    ),

    /**
     * 5 is the chance in percent to double a mature harvest's drops.
     */
    FARMING_COLHEITA_DOBRADA(
            "Colheita Dobrada",
            SkillType.AGRICULTURA,
            175,
            5,
            Rarity.RARE,
            "Duplica colheita 5%",
            "Tem 5% de chance de duplicar drops de uma colheita madura."
    ),

    /**
     * 15 has no counterpart in either string.
     */
    FARMING_HARMONIA_DO_CAMPO(
            "Harmonia do Campo",
            SkillType.AGRICULTURA,
            200,
            15,
            Rarity.RARE,
            "Animais melhores",
            "Animais proximos ficam menos propensos a fugir e crescem mais rapido."
    ),

    /**
     * 6 has no counterpart in either string.
     */
    FARMING_FRUTO_PERFEITO(
            "Fruto Perfeito",
            SkillType.AGRICULTURA,
            225,
            6,
            Rarity.EPIC,
            "Alimento especial",
            "Pequena chance de colher alimento especial com efeito bonus curto."
    ),

    /**
     * Last constant, and its semicolon ends the list, so a new perk must be added before it and
     * followed by a comma.
     */
    FARMING_CORACAO_DA_COLHEITA(
            "Coracao da Colheita",
            SkillType.AGRICULTURA,
            250,
            1,
            Rarity.LEGENDARY,
            "Grande colheita",
            "Uma vez por tempo, uma grande colheita pode gerar drops raros naturais."
    );

    /**
     * Title text, separate from the enum constant name.
     */
    public final String displayName;
    /**
     * Owning skill; all ten perks of a group share one SkillType value.
     */
    public final SkillType skill;
    /**
     * Unlock level, a multiple of 25 from 25 to 250 within each group.
     */
    public final int requiredLevel;
    /**
     * Single magnitude whose unit depends on the perk; mining uses fractional fortune, while the
     * others use whole numbers stored as double.
     */
    public final double effectValue;
    /**
     * Tier from the nested Rarity enum, set by level in every group: 25 to 75 COMMON, 100 to 150
     * UNCOMMON, 175 and 200 RARE, 225 EPIC, 250 LEGENDARY.
     */
    public final Rarity rarity;
    /**
     * Short label that often restates effectValue, such as "Fortuna +0.5" for 0.5, so the two must
     * be edited together.
     */
    public final String effectName;
    /**
     * Longer text holding numbers no field stores, such as cooldowns; changing effectValue leaves
     * it unchanged.
     */
    public final String description;

    /**
     * Arguments are copied straight into the final fields with no checks, so any level and a null
     * skill or rarity are accepted.
     */
    PerkType(
            String displayName,
            SkillType skill,
            int requiredLevel,
            double effectValue,
            Rarity rarity,
            String effectName,
            String description
    ) {
        this.displayName = displayName;
        this.skill = skill;
        this.requiredLevel = requiredLevel;
        this.effectValue = effectValue;
        this.rarity = rarity;
        this.effectName = effectName;
        this.description = description;
    }

    /**
     * Declaration order fixes ordinal() and compareTo, rising from COMMON to LEGENDARY, so
     * reordering changes both.
     */
    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE,
        EPIC,
        LEGENDARY
    }

}
